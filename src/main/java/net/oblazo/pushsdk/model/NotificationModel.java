package net.oblazo.pushsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data shown in one notification and the action run when it is tapped. It travels as a
 * Serializable intent extra to NotificationService.
 */
public class NotificationModel implements Serializable {

    int id;
    String title;
    String body;
    String iconURL;
    String imageURL;
    String gifURL;
    String smallIconBackground;
    String action;
    String data;
    boolean destructive = true;
    /**
     * Never null, so callers can read its size directly.
     */
    ArrayList<NotificationButtonModel> buttons = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getGifURL() {
        return gifURL;
    }

    public void setGifURL(String gifURL) {
        this.gifURL = gifURL;
    }

    public String getSmallIconBackground() {
        return smallIconBackground;
    }

    public void setSmallIconBackground(String smallIconBackground) {
        this.smallIconBackground = smallIconBackground;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isDestructive() {
        return destructive;
    }

    public ArrayList<NotificationButtonModel> getButtons() {
        return buttons;
    }

    public void setButtons(ArrayList<NotificationButtonModel> buttons) {
        this.buttons = buttons;
    }
}
