/*
 * Keeps the most recent BDLocation in one process-wide instance and exposes its coordinates,
 * province, city and address. A lazily loaded holder class creates the instance. Code that
 * receives a fix stores it with setBdLocation, and the getters read it. While nothing is stored,
 * they return 0 or an empty string.
 */
package com.zalvania.toutime.entity;

import com.baidu.location.BDLocation;

public class BDLocationEntity {

    private BDLocation bdLocation;

    /**
     * 单例
     */
    private static class BDLocationEntityHolder{
        /**
         * The holder class loads only on the first getInstance call, and JVM class initialisation
         * creates exactly one instance.
         */
        public static BDLocationEntity instance = new BDLocationEntity();
    }
    private BDLocationEntity(){

    }
    public static BDLocationEntity getInstance(){
        return BDLocationEntityHolder.instance;
    }

    public void setBdLocation(BDLocation bdLocation){
        this.bdLocation = bdLocation;
    }

    public BDLocation getBdLocation(){
        return bdLocation;
    }

    /**
     * 纬度
     */
    public double getLat(){
        // An unset location returns 0, which is also a valid coordinate. Code that must detect "no
        // fix yet" should check getBdLocation for null.
        return bdLocation==null?0:bdLocation.getLatitude();
    }

    /**
     * 经度
     */
    public double getLng(){
        return bdLocation==null?0:bdLocation.getLongitude();
    }

    /**
     * 省
     */
    public String getProvince(){
        return bdLocation==null?"":bdLocation.getProvince();
    }

    /**
     * 市
     */
    public String getCity(){
        return bdLocation==null?"":bdLocation.getCity();
    }

    public String getAddress() {
        // This reads the address field of the location's Address object.
        return bdLocation==null?"":bdLocation.getAddress().address;
    }
}
