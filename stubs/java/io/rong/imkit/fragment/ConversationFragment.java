// Stand-in for RongCloud IMKit 2.x (io.rong.imkit.fragment.ConversationFragment), the private chat that
// ConversationActivity's layout hosts. No chat server can be reached, so no message is ever stored or sent
// and the chat shows no message.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ConversationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_1, new ArrayList<String>()));
        return listView;
    }
}
