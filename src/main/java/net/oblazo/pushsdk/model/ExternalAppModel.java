/*
 * Holds a package name and an identifier for an external application, both null after the
 * no-argument constructor and replaceable through the setters.
 */
package net.oblazo.pushsdk.model;

public class ExternalAppModel {

    String appPackage;
    String appID;

    /**
     * Modelo de las aplicaciones externas.
     */
    public ExternalAppModel(){
        this.appPackage = null;
        this.appID = null;
    }

    /**
     * Stores both values as given, with no checks.
     */
    public ExternalAppModel(String packageName, String identifier){
        this.appPackage = packageName;
        this.appID = identifier;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

}
