/*
 * Carries the driver's own info as parsed from the ownInfo answer, read only through getters,
 * since no setter or constructor sets a field. ShipperInfoPresenter passes the whole object to the
 * view's successown, which then reads getResult().
 */
package com.cydevex.huoladuosiji.model;

import com.cydevex.huoladuosiji.bean.Res;

/**
 * The driver's own info, with what certification stored so far; text fields not yet set are
 * empty.
 */
public class LSSOwn extends Res {
    /**
     * Stays null if a 200 answer has no result key, so callers of getResult should check before
     * reading from it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String allowDrivingTypeId;
        private String driverLicenseImgUrl;
        private String drivingPermitImgUrl;
        private String vehicleLicenseNumber;
        private String vehicleTypeId;
        private String nuclearLoadWeightId;
        private String motorcadeCaptainId;
        private String vehicleLicenseColorId;
        private String vehicleEnergyTypeId;
        /**
         * The flags and statuses are plain ints and the balance a double: a missing key leaves 0
         * or 0.0, which reads the same as an explicit zero from the server.
         */
        private int type;
        private int isPayPassword;
        private int isPayDeposit;
        private int isRotorcadeRriverReceiving;
        private int isAgreement;
        private int isOpenPayment;
        private int payFreeStatus;
        private double accountBalance;

        /**
         * Each getter returns the stored value as it is, with no trimming or defaulting, so an
         * unset text field comes back empty, or null if its key was absent.
         */
        public String getAllowDrivingTypeId() {
            return allowDrivingTypeId;
        }

        public String getDriverLicenseImgUrl() {
            return driverLicenseImgUrl;
        }

        public String getDrivingPermitImgUrl() {
            return drivingPermitImgUrl;
        }

        public String getVehicleLicenseNumber() {
            return vehicleLicenseNumber;
        }

        public String getVehicleTypeId() {
            return vehicleTypeId;
        }

        public String getNuclearLoadWeightId() {
            return nuclearLoadWeightId;
        }

        public String getMotorcadeCaptainId() {
            return motorcadeCaptainId;
        }

        public String getVehicleLicenseColorId() {
            return vehicleLicenseColorId;
        }

        public String getVehicleEnergyTypeId() {
            return vehicleEnergyTypeId;
        }
    
        /**
         * 1 a fleet owner, 2 a fleet member.
         */
        public int getType() {
            return type;
        }

        public int getIsPayPassword() {
            return isPayPassword;
        }

        public int getIsPayDeposit() {
            return isPayDeposit;
        }

        /**
         * The name is kept as the JSON key spells it; Gson matches fields by name, so renaming the
         * field would stop it from being filled.
         */
        public int getIsRotorcadeRriverReceiving() {
            return isRotorcadeRriverReceiving;
        }

        public int getIsAgreement() {
            return isAgreement;
        }

        public int getIsOpenPayment() {
            return isOpenPayment;
        }

        public int getPayFreeStatus() {
            return payFreeStatus;
        }

        public double getAccountBalance() {
            return accountBalance;
        }
    }
}
