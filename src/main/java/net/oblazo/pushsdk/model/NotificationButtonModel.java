package net.oblazo.pushsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One button of a notification: its slot id, icon, label, and the action run with its data. It
 * travels as a Serializable intent extra to NotificationService.
 */
public class NotificationButtonModel implements Serializable {

    int id;
    int icon;
    String text;
    String data;
    String action;
    boolean destructive = true;
    ArrayList<String> tags;

    /**
     * Modelo del botón de una notificación.
     */
    public NotificationButtonModel(int id, int icon, String text, String data, String action) {
        this.id = id;
        this.icon = icon;
        this.text = text;
        this.data = data;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getData() {
        return data;
    }

    public String getAction() {
        return action;
    }

    public boolean isDestructive() {
        return destructive;
    }

    public ArrayList<String> getTagsToSubscribe() {
        return tags;
    }

    public void setTagsToSubscribe(ArrayList<String> tags) {
        this.tags = tags;
    }
}
