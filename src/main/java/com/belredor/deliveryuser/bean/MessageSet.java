/*
 * Holds push-message settings: one pushInfo whose four switches, for messages, do-not-disturb,
 * ring and vibrate, are stored as strings with getters and setters.
 */
package com.belredor.deliveryuser.bean;

public class MessageSet {

   public pushInfo pushInfo;

    public pushInfo getPushInfo() {
        return pushInfo;
    }

    /**
     * Non-static inner class, so even with its explicit no-argument constructor a pushInfo can
     * only be created through a MessageSet instance; the public field of the same name is its only
     * holder here.
     */
    public   class  pushInfo {
        private String isMsg;
//        isMsg: 是否开启消息推送
        private String isDisturb;
//                isDisturb: 是否开启勿扰模式
        private String isRing;
//                isRing: 是否开启声音
        private String isVibrate;
//                isVibrate: 是否开启振动

        public pushInfo()
        {

         }
		public String getIsMsg() {
			return isMsg;
		}
		public void setIsMsg(String isMsg) {
			this.isMsg = isMsg;
		}
		public String getIsDisturb() {
			return isDisturb;
		}
		public void setIsDisturb(String isDisturb) {
			this.isDisturb = isDisturb;
		}
		public String getIsRing() {
			return isRing;
		}
		public void setIsRing(String isRing) {
			this.isRing = isRing;
		}
		public String getIsVibrate() {
			return isVibrate;
		}
		public void setIsVibrate(String isVibrate) {
			this.isVibrate = isVibrate;
		}



    }

}
