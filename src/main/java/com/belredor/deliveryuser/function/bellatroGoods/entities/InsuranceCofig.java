/*
 * Groups two lists that are read through getters. Insurance types pair a string value with an int
 * code. Insurance configs pair an amount with an int type and a description. No method links a
 * config's type to a type's code, so callers must do that matching themselves.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class InsuranceCofig{

    private ArrayList<insuranceTypes> insuranceTypes;
    private ArrayList<insuranceConfigs> insuranceConfigs;

    public ArrayList<insuranceTypes> getInsuranceTypes() {
        return insuranceTypes;
    }

    public ArrayList<insuranceConfigs> getInsuranceConfigs() {
        return insuranceConfigs;
    }

    /**
     * Both nested classes are inner rather than static, so each instance needs an enclosing
     * InsuranceCofig, as in cfg.new insuranceTypes().
     */
    public class insuranceTypes implements Serializable{
        private String value;
        private int code;

        public String getValue() {
            return value;
        }

        public int getCode() {
            return code;
        }
    }

    public class insuranceConfigs implements Serializable{
        private double amount;
        private int type;
        private String descr;

        public double getAmount() {
            return amount;
        }

        public int getType() {
            return type;
        }

        public String getDescr() {
            return descr;
        }
    }
}
