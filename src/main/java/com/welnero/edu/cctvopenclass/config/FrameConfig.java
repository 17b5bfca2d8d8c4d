/*
 * Groups constants in nested classes: log on and off flags, a handler code of zero, a network
 * success code kept as a string, and an extra key string.
 */
package com.welnero.edu.cctvopenclass.config;

public class FrameConfig {
    public class LOGCONFIG {
        public  static final boolean LOG_ON = true;
        public static final boolean LOG_OFF = false;
    }
    public class HANDLER_CONFIG {
        public static final int BACK = 0x00;
    }
    public class NETCONFIG {
        public static final String NET_SUCCESS = "40000";
    }

    public class EXTRA{
        public static final String WEBVIEW_CLICK="webview_click";
    }
}
