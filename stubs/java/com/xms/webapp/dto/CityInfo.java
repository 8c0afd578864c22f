// Stand-in for the web-app module's city data: id, name and service phone of the current city.
// Left open for extension so an app-side city class can build on it.
package com.xms.webapp.dto;

public class CityInfo {

    private String id;
    private String name;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
