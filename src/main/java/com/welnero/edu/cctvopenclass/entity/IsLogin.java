package com.welnero.edu.cctvopenclass.entity;

/**
 * Rxbus event posted when the user logs in (true) or out (false).
 */
public class IsLogin {
    private boolean login;

    public IsLogin(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
