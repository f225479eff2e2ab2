/*
 * Public-field container three levels deep. TestModel carries errNum, errMsg and a RetData;
 * RetData carries city, cityid and a Today. Today carries nine strings plus an ArrayList of Index
 * entries. TestModel and Index extend GPClientModel, and the nested classes are static, so each
 * can be created without an outer instance.
 */
package com.mivetia.gpclient.model;

import java.util.ArrayList;

public class TestModel extends GPClientModel {
    private static final long serialVersionUID = -8379806586567737022L;

    public int errNum;
    public String errMsg;
    public RetData retData;

    public static class RetData{
        public String city;
        public String cityid;
        public Today today;
        public static class Today{
            public String fengli;
            public String hightemp;
            public String type;
            public String lowtemp;
            public String date;
            public String fengxiang;
            public String week;
            public String curTemp;
            public String aqi;
            public ArrayList<Index> index;

            public static class Index extends GPClientModel{
                private static final long serialVersionUID = -4666742614352521062L;
                public String code;
                public String name;
                public String index;
                public String details;
            }
       }
    }
}
