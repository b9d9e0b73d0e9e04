/*
 * Holds one transport route record: route name, description and fare, vehicle registration and
 * count, driver name, address, phone and avatar, and a transport id. Each is a String bound by
 * Jackson to a snake_case key. The class only stores values: fare and vehicle count arrive as text
 * and need parsing before arithmetic, and the phone number stays a string so leading zeros or a
 * plus sign survive. There is no toString, so logging it prints the default class-and-hash form.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Transport {

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverName() {
        return driverName;
    }

    @JsonProperty("driver_name")
    private String driverName;

    public void setDriverAddress(String driverAddress) {
        this.driverAddress = driverAddress;
    }

    public String getDriverAddress() {
        return driverAddress;
    }

    @JsonProperty("driver_address")
    private String driverAddress;

    public void setSmgtUserAvatar(String smgtUserAvatar) {
        this.smgtUserAvatar = smgtUserAvatar;
    }

    public String getSmgtUserAvatar() {
        return smgtUserAvatar;
    }

    /**
     * The key keeps its "smgt_" prefix, which the camel-case field name mirrors. The annotation,
     * not the field name, decides which JSON key fills it.
     */
    @JsonProperty("smgt_user_avatar")
    private String smgtUserAvatar;

    public void setRouteFare(String routeFare) {
        this.routeFare = routeFare;
    }

    public String getRouteFare() {
        return routeFare;
    }

    @JsonProperty("route_fare")
    private String routeFare;

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteName() {
        return routeName;
    }

    @JsonProperty("route_name")
    private String routeName;

    public void setDriverPhoneNum(String driverPhoneNum) {
        this.driverPhoneNum = driverPhoneNum;
    }

    public String getDriverPhoneNum() {
        return driverPhoneNum;
    }

    @JsonProperty("driver_phone_num")
    private String driverPhoneNum;

    public void setVehicleRegNum(String vehicleRegNum) {
        this.vehicleRegNum = vehicleRegNum;
    }

    public String getVehicleRegNum() {
        return vehicleRegNum;
    }

    @JsonProperty("vehicle_reg_num")
    private String vehicleRegNum;

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public String getTransportId() {
        return transportId;
    }

    @JsonProperty("transport_id")
    private String transportId;

    public void setRouteDescription(String routeDescription) {
        this.routeDescription = routeDescription;
    }

    public String getRouteDescription() {
        return routeDescription;
    }

    @JsonProperty("route_description")
    private String routeDescription;

    public void setNumberOfVehicle(String numberOfVehicle) {
        this.numberOfVehicle = numberOfVehicle;
    }

    public String getNumberOfVehicle() {
        return numberOfVehicle;
    }

    /**
     * Held as a String, so a missing key leaves null rather than 0.
     */
    @JsonProperty("number_of_vehicle")
    private String numberOfVehicle;

}
