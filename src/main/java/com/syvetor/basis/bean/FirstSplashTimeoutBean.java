package com.syvetor.basis.bean;

/**
 * The first splash's timeout (seconds) for one user group, as the server configures it.
 */
public class FirstSplashTimeoutBean {
    public Integer userGroup;
    public Integer timeout;
}
