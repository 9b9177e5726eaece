/*
 * Groups a driver's profile, held in info, with a list of routes, held in lines, where each route
 * is a start city and end city pair. Both nested types are read only through getters, so values
 * stay as supplied. Nothing here filters, sorts or removes duplicate routes.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 司机详情类
 */
public class CarTeamDetails {

    private CarTeamInfo info;
    private List<CarTeam> lines;

    public CarTeamInfo getInfo() {
        return info;
    }

    public List<CarTeam> getLines() {
        return lines;
    }

    /**
     * A non-static inner class, so creating one directly in code needs an enclosing CarTeamDetails
     * instance. sourceTotal and tradeTotal are independent counts, and no completion ratio is
     * derived from them here.
     */
    public class CarTeamInfo {
        private String headPortrait;//头像
        private int reexamine;
        private int vehicleType;//车型
        private int vehicleLong;//车长
        private String vehiclePlate;//车牌号
        private String currentLocation;//地址
        /**
         * Held as a raw long next to the currentLocation text; the class neither formats it nor
         * checks that it matches the location.
         */
        private long locationTime;//定位时间
        private int sourceTotal;//接单总次数
        private int tradeTotal;//完成总次数
        private String mobile;//电话
        private String startArea;//常跑区域
        private String idcardName;//司机姓名
        private String idcardNumber;//身份证号

        public String getIdcardNumber() {
            return idcardNumber;
        }

        public String getIdcardName() {
            return idcardName;
        }

        public String getStartArea() {
            return startArea;
        }

        public int getVehicleType() {
            return vehicleType;
        }

        public int getVehicleLong() {
            return vehicleLong;
        }

        public String getVehiclePlate() {
            return vehiclePlate;
        }

        public String getCurrentLocation() {
            return currentLocation;
        }

        public long getLocationTime() {
            return locationTime;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public int getReexamine() {
            return reexamine;
        }

        public int getTradeTotal() {
            return tradeTotal;
        }

        public int getSourceTotal() {
            return sourceTotal;
        }

        public String getMobile() {
            return mobile;
        }
    }

    public class CarTeam {
        private String startCity;//开始地点
        private String endCity;//结束地点

        public String getStartCity() {
            return startCity;
        }

        public String getEndCity() {
            return endCity;
        }
    }

}
