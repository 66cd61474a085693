package com.torbeno.android.agm.lib.base;

public final class R {

}
