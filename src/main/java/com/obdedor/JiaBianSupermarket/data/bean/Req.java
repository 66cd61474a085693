package com.obdedor.JiaBianSupermarket.data.bean;

/**
 * Echo of the paging request inside a paged reply; optional.
 */
public class Req {

    private int size;
    private int offset;
    private int page;
    private String userId;
}
