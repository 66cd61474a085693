/*
 * Callback contract for reporting a jump to an item, given as a title and a link string.
 */
package com.obdedor.JiaBianSupermarket.ui.Interface;

public interface OnItemJumpListener {
    void onItemJump(String title, String link);
}
