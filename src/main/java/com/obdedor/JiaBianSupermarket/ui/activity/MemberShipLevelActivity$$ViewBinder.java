/*
 * Binds the membership level screen's views into fields of MemberShipLevelActivity and routes
 * their clicks to its onClick(View). bind looks up each id in source through the finder, casts the
 * view to the field's type and stores it. For the 33 clickable views it also attaches an anonymous
 * listener that forwards the clicked view to target.onClick. unbind sets all 111 fields back to
 * null. Because every lookup is required, bind needs the layout holding all these ids to be in
 * place first. The activity's fields are written directly from this class, so they must be visible
 * within the package.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;

// Generated code from Butter Knife. Do not modify!
public class MemberShipLevelActivity$$ViewBinder implements ButterKnife.ViewBinder<MemberShipLevelActivity> {
  /**
   * Every lookup uses findRequiredView, which throws when the id resolves to no view; the quoted
   * description names the field and, for clickable views, the method, and appears only in that
   * error. Lookups run top to bottom, so a failure keeps the fields bound before it and leaves
   * every later field untouched. Each cast throws ClassCastException if the layout declares a
   * different view class for that id.
   */
  @Override public void bind(ButterKnife.Finder finder, final com.obdedor.JiaBianSupermarket.ui.activity.MemberShipLevelActivity target, Object source) {
    // One local is reused for all 111 lookups. This works because no listener reads it: each one
    // forwards its own clickedView parameter, so reassigning view later cannot change which view a
    // listener reports.
    View view;
    // Summary area first: list, top avatar, level name, progress bar, experience text and score
    // text. None of these take clicks.
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
    // The cast targets the support library's RecyclerView, so the layout must declare
    // android.support.v7.widget.RecyclerView or a subclass for recycle_view.
    target.recycleView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.user_zero, "field 'userZero'");
    // userZero is the first of 17 RoundImageView fields, userZero plus userOne to userSixteen.
    // Each cast fails at bind time if the layout uses a plain ImageView for that id instead of
    // RoundImageView or a subclass.
    target.userZero = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_member_status, "field 'tvMemberStatus'");
    target.tvMemberStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.horizontal_progress_bar, "field 'horizontalProgressBar'");
    // Only references are stored. The binder sets no progress, maximum, text or image on any
    // summary view, so what they show comes from the layout or from code that runs after bind.
    target.horizontalProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_member_experience, "field 'tvMemberExperience'");
    target.tvMemberExperience = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_member_integral, "field 'tvMemberIntegral'");
    target.tvMemberIntegral = (TextView) view;
    // A clickable view gets its field assigned and a listener that sends the view on to the
    // activity's onClick. There the switch picks the action by view id.
    view = finder.findRequiredView(source, R.id.tv_point_award, "field 'tvPointAward' and method 'onClick'");
    target.tvPointAward = (TextView) view;
    // setOnClickListener also makes the view clickable, which matters for a TextView like this one
    // because it does not take clicks by default. It replaces any earlier listener, so calling
    // bind again still leaves each view with one forwarding listener, not two.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          // target is final so the anonymous listener can capture it. The listener keeps the
          // activity reachable for as long as the view exists.
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_game_explanation, "field 'llGameExplanation' and method 'onClick'");
    // The whole LinearLayout is the click target. A tap on a child that does not handle clicks
    // passes up to this container and fires its listener, but a child with its own listener takes
    // the tap instead.
    target.llGameExplanation = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          // clickedView is the view the framework reports, which for this listener is
          // llGameExplanation. Using the parameter rather than the local view matters because that
          // local has been reassigned to later lookups long before any click arrives.
          target.onClick(clickedView);
        }
      });
    // Level one group: explain button, avatar, position animation and position icon. Levels one to
    // four bind no rl_location field and no box views; initViews fetches those layouts with
    // findViewById.
    view = finder.findRequiredView(source, R.id.btn_explain_one, "field 'btnExplainOne' and method 'onClick'");
    // Every clickable view here ends in the same target.onClick, which receives only the view. If
    // two of these views shared an id in the layout, a switch on getId could not tell them apart.
    target.btnExplainOne = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // The avatar, location animation and location icon get fields but no listener from this
    // binder. Any tap handling for them has to come from elsewhere or from a clickable parent.
    view = finder.findRequiredView(source, R.id.user_one, "field 'userOne'");
    target.userOne = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_one, "field 'ivLocationAnimOne'");
    // The animation view and the static icon are separate ImageViews, and each is a required
    // lookup. Both ids must exist for every level from one to sixteen, or bind throws at that
    // level.
    target.ivLocationAnimOne = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_one, "field 'ivLocationOne'");
    target.ivLocationOne = (ImageView) view;
    // Level two group, array index 1. It has no box.
    view = finder.findRequiredView(source, R.id.btn_explain_two, "field 'btnExplainTwo' and method 'onClick'");
    // Level two repeats level one's four lookups in the same order: button with listener, avatar,
    // location animation, location icon. A missing id here throws after level one's fields have
    // already been stored.
    target.btnExplainTwo = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_two, "field 'userTwo'");
    target.userTwo = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_two, "field 'ivLocationAnimTwo'");
    target.ivLocationAnimTwo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_two, "field 'ivLocationTwo'");
    target.ivLocationTwo = (ImageView) view;
    // Level three group, array index 2. It has no box.
    view = finder.findRequiredView(source, R.id.btn_explain_three, "field 'btnExplainThree' and method 'onClick'");
    // Each field assigned in a group like this one has a matching null assignment in unbind. A
    // field bound here without one would keep its view reference after unbind.
    target.btnExplainThree = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_three, "field 'userThree'");
    target.userThree = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_three, "field 'ivLocationAnimThree'");
    target.ivLocationAnimThree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_three, "field 'ivLocationThree'");
    target.ivLocationThree = (ImageView) view;
    // Level four group, array index 3. It is the last level without a box.
    view = finder.findRequiredView(source, R.id.btn_explain_four, "field 'btnExplainFour' and method 'onClick'");
    // Level four closes the four-field groups. Levels one to four bind 16 fields between them, and
    // each later level binds seven.
    target.btnExplainFour = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_four, "field 'userFour'");
    target.userFour = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_four, "field 'ivLocationAnimFour'");
    target.ivLocationAnimFour = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_four, "field 'ivLocationFour'");
    target.ivLocationFour = (ImageView) view;
    // Level five group. From here each level also binds rl_location, iv_box_anim and a clickable
    // iv_box. The box is index 0 in the box arrays and leads to openBox(5).
    view = finder.findRequiredView(source, R.id.btn_explain_five, "field 'btnExplainFive' and method 'onClick'");
    // With the three extra views, a level group needs seven required ids instead of four, and a
    // layout missing any one of them fails bind inside this group.
    target.btnExplainFive = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_five, "field 'userFive'");
    target.userFive = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_five, "field 'rlLocationFive'");
    // rlLocationFive is typed RelativeLayout, so the layout must declare this container as a
    // RelativeLayout or a subclass for the cast to pass.
    target.rlLocationFive = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_five, "field 'ivLocationAnimFive'");
    target.ivLocationAnimFive = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_five, "field 'ivLocationFive'");
    target.ivLocationFive = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_five, "field 'ivBoxAnimFive'");
    // ivBoxAnimFive gets no listener. Of the two box views, only iv_box_five forwards clicks, so a
    // tap landing only on the box animation view reaches no listener set by this binder.
    target.ivBoxAnimFive = (ImageView) view;
    // This box image is the animated view. It takes clicks only while visible, that is, while its
    // box is animating.
    view = finder.findRequiredView(source, R.id.iv_box_five, "field 'ivBoxFive' and method 'onClick'");
    target.ivBoxFive = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          // A box click reaches the same target.onClick as the explain buttons. Whether it has any
          // effect is decided there, not here.
          target.onClick(clickedView);
        }
      });
    // Level six group: position index 5, box index 1, openBox(6).
    view = finder.findRequiredView(source, R.id.btn_explain_six, "field 'btnExplainSix' and method 'onClick'");
    // Level six and each later level repeat level five's seven lookups with two listeners each. In
    // total, levels five to sixteen add 12 × 7 = 84 fields and 12 × 2 = 24 listeners.
    target.btnExplainSix = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_six, "field 'userSix'");
    target.userSix = (RoundImageView) view;
    // rl_location_six is a required lookup even though it takes no clicks, so a layout without it
    // fails bind here.
    view = finder.findRequiredView(source, R.id.rl_location_six, "field 'rlLocationSix'");
    target.rlLocationSix = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_six, "field 'ivLocationAnimSix'");
    target.ivLocationAnimSix = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_six, "field 'ivLocationSix'");
    target.ivLocationSix = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_six, "field 'ivBoxAnimSix'");
    target.ivBoxAnimSix = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_six, "field 'ivBoxSix' and method 'onClick'");
    target.ivBoxSix = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level seven group: position index 6, box index 2, openBox(7).
    view = finder.findRequiredView(source, R.id.btn_explain_seven, "field 'btnExplainSeven' and method 'onClick'");
    // The button's listener is attached before the rest of the level's views are looked up. If a
    // later lookup in this group throws, the button still forwards clicks while the group's
    // remaining fields stay unset.
    target.btnExplainSeven = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_seven, "field 'userSeven'");
    target.userSeven = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_seven, "field 'rlLocationSeven'");
    target.rlLocationSeven = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_seven, "field 'ivLocationAnimSeven'");
    target.ivLocationAnimSeven = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_seven, "field 'ivLocationSeven'");
    target.ivLocationSeven = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_seven, "field 'ivBoxAnimSeven'");
    target.ivBoxAnimSeven = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_seven, "field 'ivBoxSeven' and method 'onClick'");
    // Like the TextViews above, each box ImageView becomes clickable through setOnClickListener,
    // whatever the layout declares for clickable.
    target.ivBoxSeven = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level eight group: position index 7, box index 3, openBox(8).
    view = finder.findRequiredView(source, R.id.btn_explain_eight, "field 'btnExplainEight' and method 'onClick'");
    // Only the R.id constant drives each lookup. The quoted description is used only in the error
    // for a missing id, so a stale name there changes that message and nothing else.
    target.btnExplainEight = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_eight, "field 'userEight'");
    target.userEight = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_eight, "field 'rlLocationEight'");
    target.rlLocationEight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_eight, "field 'ivLocationAnimEight'");
    target.ivLocationAnimEight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_eight, "field 'ivLocationEight'");
    target.ivLocationEight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_eight, "field 'ivBoxAnimEight'");
    target.ivBoxAnimEight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_eight, "field 'ivBoxEight' and method 'onClick'");
    target.ivBoxEight = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level nine group: position index 8, box index 4, openBox(9).
    view = finder.findRequiredView(source, R.id.btn_explain_nine, "field 'btnExplainNine' and method 'onClick'");
    // Each lookup resolves one view per id. If the layout repeated an id, only one matching view
    // would be stored and given a listener, and the other would stay unbound.
    target.btnExplainNine = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_nine, "field 'userNine'");
    target.userNine = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_nine, "field 'rlLocationNine'");
    target.rlLocationNine = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_nine, "field 'ivLocationAnimNine'");
    target.ivLocationAnimNine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_nine, "field 'ivLocationNine'");
    target.ivLocationNine = (ImageView) view;
    // The twelve box animation fields, for levels five to sixteen, are plain references without
    // listeners. Code that reads them after unbind finds null.
    view = finder.findRequiredView(source, R.id.iv_box_anim_nine, "field 'ivBoxAnimNine'");
    target.ivBoxAnimNine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_nine, "field 'ivBoxNine' and method 'onClick'");
    target.ivBoxNine = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level ten group: position index 9, box index 5, openBox(10).
    view = finder.findRequiredView(source, R.id.btn_explain_ten, "field 'btnExplainTen' and method 'onClick'");
    target.btnExplainTen = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_ten, "field 'userTen'");
    target.userTen = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_ten, "field 'rlLocationTen'");
    target.rlLocationTen = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_ten, "field 'ivLocationAnimTen'");
    target.ivLocationAnimTen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_ten, "field 'ivLocationTen'");
    target.ivLocationTen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_ten, "field 'ivBoxAnimTen'");
    target.ivBoxAnimTen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_ten, "field 'ivBoxTen' and method 'onClick'");
    target.ivBoxTen = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level eleven group: position index 10, box index 6, openBox(11).
    view = finder.findRequiredView(source, R.id.btn_explain_eleven, "field 'btnExplainEleven' and method 'onClick'");
    // Every listener is a new anonymous OnClickListener, and none is shared. Because bind is an
    // instance method, each of the 33 listeners captures this binder as well as target.
    target.btnExplainEleven = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_eleven, "field 'userEleven'");
    target.userEleven = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_eleven, "field 'rlLocationEleven'");
    target.rlLocationEleven = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_eleven, "field 'ivLocationAnimEleven'");
    target.ivLocationAnimEleven = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_eleven, "field 'ivLocationEleven'");
    target.ivLocationEleven = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_eleven, "field 'ivBoxAnimEleven'");
    target.ivBoxAnimEleven = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_eleven, "field 'ivBoxEleven' and method 'onClick'");
    target.ivBoxEleven = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level twelve group: position index 11, box index 7, openBox(12).
    view = finder.findRequiredView(source, R.id.btn_explain_twelve, "field 'btnExplainTwelve' and method 'onClick'");
    target.btnExplainTwelve = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_twelve, "field 'userTwelve'");
    target.userTwelve = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_twelve, "field 'rlLocationTwelve'");
    target.rlLocationTwelve = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_twelve, "field 'ivLocationAnimTwelve'");
    target.ivLocationAnimTwelve = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_twelve, "field 'ivLocationTwelve'");
    target.ivLocationTwelve = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_twelve, "field 'ivBoxAnimTwelve'");
    target.ivBoxAnimTwelve = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_twelve, "field 'ivBoxTwelve' and method 'onClick'");
    target.ivBoxTwelve = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level thirteen group: position index 12, box index 8, openBox(13).
    view = finder.findRequiredView(source, R.id.btn_explain_thirteen, "field 'btnExplainThirteen' and method 'onClick'");
    // The compiler cannot check these casts against the layout. A type mismatch in this group, as
    // in any other, shows up only when bind runs.
    target.btnExplainThirteen = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_thirteen, "field 'userThirteen'");
    target.userThirteen = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_thirteen, "field 'rlLocationThirteen'");
    target.rlLocationThirteen = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_thirteen, "field 'ivLocationAnimThirteen'");
    target.ivLocationAnimThirteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_thirteen, "field 'ivLocationThirteen'");
    target.ivLocationThirteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_thirteen, "field 'ivBoxAnimThirteen'");
    target.ivBoxAnimThirteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_thirteen, "field 'ivBoxThirteen' and method 'onClick'");
    target.ivBoxThirteen = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level fourteen group: position index 13, box index 9, openBox(14).
    view = finder.findRequiredView(source, R.id.btn_explain_fourteen, "field 'btnExplainFourteen' and method 'onClick'");
    target.btnExplainFourteen = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_fourteen, "field 'userFourteen'");
    target.userFourteen = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_fourteen, "field 'rlLocationFourteen'");
    target.rlLocationFourteen = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_fourteen, "field 'ivLocationAnimFourteen'");
    target.ivLocationAnimFourteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_fourteen, "field 'ivLocationFourteen'");
    target.ivLocationFourteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_fourteen, "field 'ivBoxAnimFourteen'");
    target.ivBoxAnimFourteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_fourteen, "field 'ivBoxFourteen' and method 'onClick'");
    target.ivBoxFourteen = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level fifteen group: position index 14, box index 10, openBox(15).
    view = finder.findRequiredView(source, R.id.btn_explain_fifteen, "field 'btnExplainFifteen' and method 'onClick'");
    target.btnExplainFifteen = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_fifteen, "field 'userFifteen'");
    target.userFifteen = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_fifteen, "field 'rlLocationFifteen'");
    target.rlLocationFifteen = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_fifteen, "field 'ivLocationAnimFifteen'");
    target.ivLocationAnimFifteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_fifteen, "field 'ivLocationFifteen'");
    target.ivLocationFifteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_fifteen, "field 'ivBoxAnimFifteen'");
    target.ivBoxAnimFifteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_fifteen, "field 'ivBoxFifteen' and method 'onClick'");
    target.ivBoxFifteen = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Level sixteen group: position index 15, box index 11, openBox(16). It is the last level with
    // a box.
    view = finder.findRequiredView(source, R.id.btn_explain_sixteen, "field 'btnExplainSixteen' and method 'onClick'");
    // This group ends the level fields. Levels one to four give 16 and levels five to sixteen give
    // 84, making 100; with the eight summary fields and the three that follow, the total is 111.
    target.btnExplainSixteen = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.user_sixteen, "field 'userSixteen'");
    target.userSixteen = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.rl_location_sixteen, "field 'rlLocationSixteen'");
    target.rlLocationSixteen = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_location_anim_sixteen, "field 'ivLocationAnimSixteen'");
    target.ivLocationAnimSixteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location_sixteen, "field 'ivLocationSixteen'");
    target.ivLocationSixteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_anim_sixteen, "field 'ivBoxAnimSixteen'");
    target.ivBoxAnimSixteen = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_box_sixteen, "field 'ivBoxSixteen' and method 'onClick'");
    target.ivBoxSixteen = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Back, gift explanation and receive record come last. Each lookup stands alone, so the
    // binding order has no effect.
    view = finder.findRequiredView(source, R.id.rl_iv_back, "field 'rlIvBack' and method 'onClick'");
    // rlIvBack is a RelativeLayout used as the back control, so the tap area is the whole
    // container. What a back tap does is decided in target.onClick, not here.
    target.rlIvBack = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_gift_explanation, "field 'tvGiftExplanation' and method 'onClick'");
    // Like tvPointAward, the gift explanation and receive record TextViews become clickable only
    // because setOnClickListener is called on them.
    target.tvGiftExplanation = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_accept_record, "field 'tvAcceptRecord' and method 'onClick'");
    target.tvAcceptRecord = (TextView) view;
    // This is the last lookup. Once the listener below is set, bind has stored all 111 fields and
    // attached all 33 listeners, and it returns nothing.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Clears exactly the fields inject assigns. The activity's own arrays, popup and handler keep
   * their references, and the click listeners stay attached to the views. After this, code that
   * reads these fields sees null.
   */
  @Override public void unbind(com.obdedor.JiaBianSupermarket.ui.activity.MemberShipLevelActivity target) {
    // There is one null assignment for each of bind's 111 lookups, in the same order. Each
    // assignment is independent, so the order has no effect.
    target.recycleView = null;
    target.userZero = null;
    target.tvMemberStatus = null;
    target.horizontalProgressBar = null;
    target.tvMemberExperience = null;
    target.tvMemberIntegral = null;
    target.tvPointAward = null;
    target.llGameExplanation = null;
    // Levels one to four clear four fields each, 16 assignments, matching their shorter groups in
    // bind.
    target.btnExplainOne = null;
    target.userOne = null;
    target.ivLocationAnimOne = null;
    target.ivLocationOne = null;
    target.btnExplainTwo = null;
    target.userTwo = null;
    target.ivLocationAnimTwo = null;
    target.ivLocationTwo = null;
    target.btnExplainThree = null;
    target.userThree = null;
    target.ivLocationAnimThree = null;
    target.ivLocationThree = null;
    target.btnExplainFour = null;
    target.userFour = null;
    target.ivLocationAnimFour = null;
    target.ivLocationFour = null;
    // Levels five to sixteen clear seven fields each, 12 × 7 = 84 assignments, including the
    // location layout and both box views.
    target.btnExplainFive = null;
    target.userFive = null;
    target.rlLocationFive = null;
    target.ivLocationAnimFive = null;
    target.ivLocationFive = null;
    target.ivBoxAnimFive = null;
    target.ivBoxFive = null;
    target.btnExplainSix = null;
    target.userSix = null;
    target.rlLocationSix = null;
    target.ivLocationAnimSix = null;
    target.ivLocationSix = null;
    target.ivBoxAnimSix = null;
    target.ivBoxSix = null;
    target.btnExplainSeven = null;
    target.userSeven = null;
    target.rlLocationSeven = null;
    target.ivLocationAnimSeven = null;
    target.ivLocationSeven = null;
    target.ivBoxAnimSeven = null;
    target.ivBoxSeven = null;
    target.btnExplainEight = null;
    target.userEight = null;
    target.rlLocationEight = null;
    target.ivLocationAnimEight = null;
    target.ivLocationEight = null;
    target.ivBoxAnimEight = null;
    target.ivBoxEight = null;
    target.btnExplainNine = null;
    target.userNine = null;
    target.rlLocationNine = null;
    target.ivLocationAnimNine = null;
    target.ivLocationNine = null;
    target.ivBoxAnimNine = null;
    target.ivBoxNine = null;
    target.btnExplainTen = null;
    target.userTen = null;
    target.rlLocationTen = null;
    target.ivLocationAnimTen = null;
    target.ivLocationTen = null;
    target.ivBoxAnimTen = null;
    target.ivBoxTen = null;
    target.btnExplainEleven = null;
    target.userEleven = null;
    target.rlLocationEleven = null;
    target.ivLocationAnimEleven = null;
    target.ivLocationEleven = null;
    target.ivBoxAnimEleven = null;
    target.ivBoxEleven = null;
    target.btnExplainTwelve = null;
    target.userTwelve = null;
    target.rlLocationTwelve = null;
    target.ivLocationAnimTwelve = null;
    target.ivLocationTwelve = null;
    target.ivBoxAnimTwelve = null;
    target.ivBoxTwelve = null;
    target.btnExplainThirteen = null;
    target.userThirteen = null;
    target.rlLocationThirteen = null;
    target.ivLocationAnimThirteen = null;
    target.ivLocationThirteen = null;
    target.ivBoxAnimThirteen = null;
    target.ivBoxThirteen = null;
    target.btnExplainFourteen = null;
    target.userFourteen = null;
    target.rlLocationFourteen = null;
    target.ivLocationAnimFourteen = null;
    target.ivLocationFourteen = null;
    target.ivBoxAnimFourteen = null;
    target.ivBoxFourteen = null;
    target.btnExplainFifteen = null;
    target.userFifteen = null;
    target.rlLocationFifteen = null;
    target.ivLocationAnimFifteen = null;
    target.ivLocationFifteen = null;
    target.ivBoxAnimFifteen = null;
    target.ivBoxFifteen = null;
    target.btnExplainSixteen = null;
    target.userSixteen = null;
    target.rlLocationSixteen = null;
    target.ivLocationAnimSixteen = null;
    target.ivLocationSixteen = null;
    target.ivBoxAnimSixteen = null;
    target.ivBoxSixteen = null;
    // The back container keeps its forwarding listener after this line, so a tap on it still calls
    // target.onClick, now with target.rlIvBack null.
    target.rlIvBack = null;
    target.tvGiftExplanation = null;
    // unbind does not check whether bind ran or finished. Assigning null to a field that was never
    // set, or that a failed bind left unset, only leaves it null.
    target.tvAcceptRecord = null;
  }
}
