/*
 * Marks subclasses as Java-serializable, pinning serialVersionUID so saved instances stay
 * readable.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = 4603642343377807741L;

}
