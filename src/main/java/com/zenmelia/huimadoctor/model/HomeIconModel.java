/*
 * Groups icon entries under a category name; all fields are public and assigned directly, with no
 * accessors.
 */
package com.zenmelia.huimadoctor.model;

import java.util.List;

public class HomeIconModel implements java.io.Serializable {
    public String category;
    public List<Icons> icons;

    public static class Icons implements java.io.Serializable {
        /**
         * Boxed, so it may be null, and unboxing a null orderby throws NullPointerException.
         */
        public Integer orderby;
        public String url;
        public String name;
        public String adtype;
        public String adpage;
        public String messageid;
        public String pagename;
    }
}
