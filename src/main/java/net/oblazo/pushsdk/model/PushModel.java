/*
 * Represents one push notification in the SDK and moves it between JSON, constructor arguments and
 * Android Parcels. A payload string first gets the no-argument defaults and then goes through
 * parseFromJson, which copies recognised keys from a "push" object. The campaign constructor
 * instead derives type and subtype through NotificationUtils.parseType and fills the first flat
 * button from the action data. writeToParcel and the Parcel constructor share one fixed field
 * order, and the nested PushButtonModel does the same for each entry of the buttons list.
 */
package net.oblazo.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.oblazo.pushsdk.utils.NotificationUtils;
import net.oblazo.pushsdk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushModel implements Parcelable{

    private static final String TITLE_KEY = "title";

    private static final String BODY_KEY = "body";
    private static final String TEXT_KEY = "text";

    private static final String ICON_KEY = "icon";

    private static final String IMAGE_KEY = "image";
    private static final String GIF_URL_KEY = "gif_url";

    private static final String DATA_KEY = "data";
    private static final String ACTION_KEY = "action";

    private static final String DESTRUCTIVE_KEY = "destructive";
    private static final String TAGS_KEY = "tags";

    private static final String BUTTONS_KEY = "buttons";
    private static final String MESSAGE_ID_KEY = "message_id";
    private static final String TYPE_KEY = "type";
    private static final String BUTTON_ICON_KEY = "buttonIcon";

    private static final String DESCRIPTION_KEY = "description";
    private static final String WALLPAPER_THUMB_KEY = "wallpaperThumb";

    public static final String PUSH_EXTRA = "net.oblazo.pushsdk.model.PUSH_EXTRA";

    private static final String URI_KEY = "uri";
    /**
     * TEXT_ALT_KEY holds the same "text" name as TEXT_KEY: at the top of the push object it fills
     * textButton1, and inside a button object it fills the button text.
     */
    private static final String TEXT_ALT_KEY = "text";
    private static final String BUTTON_KEY = "button";

    private static final String URL1_KEY = "url1";
    private static final String URL2_KEY = "url2";

    private static final String OPEN_KEY = "abrir";
    private static final String SILENT_KEY = "silent";

    /**
     * ROOT_KEY "u" wraps the push object in one payload shape; PUSH_KEY "push" may instead sit at
     * the top level.
     */
    private static final String ROOT_KEY = "u";
    private static final String PUSH_KEY = "push";
    private static final String ID_KEY = "id";
    /**
     * TYPE_ALT_KEY equals TYPE_KEY, so both type blocks in parseFromJson read the same key and the
     * second writes the same value again.
     */
    private static final String TYPE_ALT_KEY = "type";
    private static final String APP_TOKEN_KEY = "app_token";


    /**
     * type and subtype come from the payload's "type" and "buttonIcon" keys, or from
     * NotificationUtils.parseType in the campaign constructor.
     */
    int type;
    int subtype;
    int id;
    String appToken;
    String title;
    String body;
    String iconURL;
    String imageURL;
    String data;
    String action;
    /**
     * destructive defaults to true in the no-argument and campaign constructors; the Parcel
     * constructor copies the written byte instead.
     */
    boolean destructive;
    ArrayList<String> tags;
    ArrayList<PushModel.PushButtonModel> buttons;
    /**
     * textButton1/2 and dataButton1/2 form a flat two-button layout kept beside the buttons list;
     * parseFromJson fills them from "text", "button", "url1" and "url2", while the campaign
     * constructor fills only the first pair.
     */
    String textButton1;
    String textButton2;
    String dataButton1;
    String dataButton2;
    boolean launch;
    boolean silent;
    /**
     * local is set only by the campaign constructor and the Parcel constructor; JSON parsing
     * leaves it at false.
     */
    boolean local;
    /**
     * Neither the no-argument nor the campaign constructor assigns gifURL, so it stays null unless
     * JSON or a Parcel sets it.
     */
    String gifURL;

    /**
     * Modelo de los push recibidos por el SDK.
     */
    public PushModel(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; changing one side without
        // the other shifts every later value. An exception stops the reading and leaves the
        // remaining fields at Java defaults (null, 0, false).
        try {
            this.type = in.readInt();
            this.subtype = in.readInt();
            this.id = in.readInt();
            this.appToken = in.readString();
            this.title = in.readString();
            this.body = in.readString();
            this.iconURL = in.readString();
            this.imageURL = in.readString();
            this.gifURL = in.readString();
            this.data = in.readString();
            this.action = in.readString();
            // Booleans travel as one byte, and any nonzero byte reads as true.
            this.destructive = in.readByte() != 0;
            this.tags = new ArrayList<>();
            this.tags = in.readArrayList(String.class.getClassLoader());
            this.buttons = new ArrayList<>();
            // Buttons are rebuilt one by one through BUTTON_CREATOR, which must mirror
            // PushButtonModel.writeToParcel.
            in.readTypedList(this.buttons, PushModel.PushButtonModel.BUTTON_CREATOR);
            this.textButton1 = in.readString();
            this.textButton2 = in.readString();
            this.dataButton1 = in.readString();
            this.dataButton2 = in.readString();
            this.launch = in.readByte() != 0;
            this.silent = in.readByte() != 0;
            this.local = in.readByte() != 0;
        }catch (Exception e){
            // Errors are only printed, and the caller still receives a partly filled object.
            e.printStackTrace();
        }
    }

    /**
     * Writes fields in the order the Parcel constructor reads them back: booleans as 1 or 0 bytes,
     * and tags with writeList. On an exception the error is printed and the parcel keeps whatever
     * was already written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        try {
            parcel.writeInt(this.type);
            parcel.writeInt(this.subtype);
            parcel.writeInt(this.id);
            parcel.writeString(this.appToken);
            parcel.writeString(this.title);
            parcel.writeString(this.body);
            parcel.writeString(this.iconURL);
            parcel.writeString(this.imageURL);
            parcel.writeString(this.gifURL);
            parcel.writeString(this.data);
            parcel.writeString(this.action);
            parcel.writeByte((byte) (this.destructive ? 1 : 0));
            parcel.writeList(this.tags);
            // writeTypedList calls writeToParcel on each button; readTypedList undoes this on the
            // reading side.
            parcel.writeTypedList(this.buttons);
            parcel.writeString(this.textButton1);
            parcel.writeString(this.textButton2);
            parcel.writeString(this.dataButton1);
            parcel.writeString(this.dataButton2);
            parcel.writeByte((byte) (this.launch ? 1 : 0));
            parcel.writeByte((byte) (this.silent ? 1 : 0));
            parcel.writeByte((byte) (this.local ? 1 : 0));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to unparcel PushModel objects; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<PushModel> CREATOR = new Parcelable.Creator<PushModel>() {
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

    /**
     * Modelo de los push enviados por el SDK.
     */
    public PushModel(){
        // These are the defaults that parseFromJson starts from: zero numbers, null texts, fresh
        // empty lists, destructive true, and launch, silent and local false.
        this.type = 0;
        this.subtype = 0;
        this.id = 0;
        this.appToken = null;
        this.title = null;
        this.body = null;
        this.iconURL = null;
        this.imageURL = null;
        this.data = null;
        this.action = null;
        this.destructive = true;
        this.tags = new ArrayList<>();
        this.buttons = new ArrayList<>();
        this.textButton1 = null;
        this.textButton2 = null;
        this.dataButton1 = null;
        this.dataButton2 = null;
        this.launch = false;
        this.silent = false;
        this.local = false;
    }

    /**
     * Modelo de los push enviados por el SDK.
     */
    public PushModel (int campaign, String title, String message, String imgURL, String action, String data, boolean local){

        // The flag passed to parseType is whether imgURL is non-null, so even an empty string
        // counts as having an image. Element 0 of the result becomes type and element 1 becomes
        // subtype.
        if (imgURL != null){
            int[] parseType = NotificationUtils.parseType(action, true);
            this.type = parseType[0];
            this.subtype = parseType[1];
        }else{
            int[] parseType = NotificationUtils.parseType(action, false);
            this.type = parseType[0];
            this.subtype = parseType[1];
        }
        // The campaign number becomes the push id.
        this.id = campaign;
        this.appToken = null;
        this.title = title;
        this.iconURL = null;
        this.body = message;
        this.imageURL = imgURL;
        this.data = data;
        // The raw action string is stored beside the type and subtype derived from it.
        this.action = action;
        this.destructive = true;
        this.tags = new ArrayList<>();
        this.buttons = new ArrayList<>();
        this.textButton1 = null;
        this.textButton2 = null;
        this.dataButton1 = null;
        this.dataButton2 = null;
        // 7: compartir, 5: video, 1: llamada
        if (this.subtype == 7){
            this.textButton1 = "Share";
            this.dataButton1 = data;
        }else if (this.type == 5 || this.subtype == 5){
            this.textButton1 = "Video";
            this.dataButton1 = data;
        }else if (this.subtype == 1) {
            this.textButton1 = "Call";
            this.dataButton1 = data;
        }
        this.launch = false;
        this.silent = false;
        this.local = local;
    }

    /**
     * Modelo de los push enviados por el SDK
     * Los datos llegan en formato Json.
     */
    public PushModel(String data){
        // Runs the no-argument constructor first, so any key missing from the JSON keeps its
        // default; for example, a payload without "destructive" yields destructive true. A
        // malformed string leaves the object entirely at those defaults.
        this();
        parseFromJson(data);
    }

    public int getType() {
        return type;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getId() {
        return id;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getGifURL() {
        return gifURL;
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

    /**
     * Returns the field itself, so changes the caller makes to the list show in this object.
     */
    public ArrayList<String> getTagsToSubscribe() {
        return tags;
    }

    public ArrayList<PushModel.PushButtonModel> getButtons() {
        return buttons;
    }

    public String getTextButton1() {
        return textButton1;
    }

    public String getTextButton2() {
        return textButton2;
    }

    public String getDataButton1() {
        return dataButton1;
    }

    public String getDataButton2() {
        return dataButton2;
    }

    public boolean isLaunch() {
        return launch;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * Convierte el contenido del push recibido en formato JSON a objeto PushModel
     */
    public void parseFromJson(String data){
        // Sets a field only when its key is present. When two keys feed one field the later one
        // wins: id over message_id, body over description, image over wallpaperThumb, data over
        // uri. A JSONException is caught and fields set before it stay set. An id, type or
        // buttonIcon string that is no number leaves its field as it was.
        try {
            // Text that is not a JSON object throws JSONException here, and the catch below leaves
            // every field untouched.
            JSONObject json = new JSONObject(data);
            JSONObject push = null;
            // A "u" key takes precedence. When it is present, a top-level "push" is ignored even
            // if "u" holds no "push", and then nothing is parsed. A "u" or "push" value that is
            // not an object raises JSONException.
            if (json.has(ROOT_KEY)){
                if (json.getJSONObject(ROOT_KEY).has(PUSH_KEY)){
                    push = json.getJSONObject(ROOT_KEY).getJSONObject(PUSH_KEY);
                }
            }
            else if (json.has(PUSH_KEY)) {
                push = json.getJSONObject(PUSH_KEY);
            }
            // Without a push object the method returns with no field changed.
            if (push != null){

                if (push.has(MESSAGE_ID_KEY)){
                    // Integer values are used as they are. Any other value is read as a number,
                    // e.g. "42" gives 42 and "4.5" gives 4.
                    if (push.get(MESSAGE_ID_KEY) instanceof Integer) {
                        this.id = push.getInt(MESSAGE_ID_KEY);
                    }else if (Utils.isset(push.getString(MESSAGE_ID_KEY))) {
                        this.id = push.optInt(MESSAGE_ID_KEY, this.id);
                    }
                }

                if (push.has(ID_KEY)){
                    if (push.get(ID_KEY) instanceof Integer) {
                        this.id = push.getInt(ID_KEY);
                    }else if (Utils.isset(push.getString(ID_KEY))) {
                        this.id = push.optInt(ID_KEY, this.id);
                    }
                }

                if (push.has(TYPE_KEY)){
                    if (push.get(TYPE_KEY) instanceof Integer) {
                        this.type = push.getInt(TYPE_KEY);
                    }else if (Utils.isset(push.getString(TYPE_KEY))) {
                        this.type = push.optInt(TYPE_KEY, this.type);
                    }
                }

                if (push.has(TYPE_ALT_KEY)) {
                    if (push.get(TYPE_ALT_KEY) instanceof Integer) {
                        this.type = push.getInt(TYPE_ALT_KEY);
                    }else if (Utils.isset(push.getString(TYPE_ALT_KEY))) {
                        this.type = push.optInt(TYPE_ALT_KEY, this.type);
                    }
                }

                // The "buttonIcon" key, not a key named subtype, is what fills subtype.
                if (push.has(BUTTON_ICON_KEY)) {
                    if (push.get(BUTTON_ICON_KEY) instanceof Integer) {
                        this.subtype = push.getInt(BUTTON_ICON_KEY);
                    }else if (Utils.isset(push.getString(BUTTON_ICON_KEY))) {
                        this.subtype = push.optInt(BUTTON_ICON_KEY, this.subtype);
                    }
                }

                // String fields are read with getString, so a JSON number under these keys is
                // stored as its text; for example, a title of 5 becomes "5".
                if (push.has(APP_TOKEN_KEY)) {
                    this.appToken = push.getString(APP_TOKEN_KEY);
                }

                if (push.has(TITLE_KEY)){
                    this.title = push.getString(TITLE_KEY);
                }

                if (push.has(DESCRIPTION_KEY)){
                    this.body = push.getString(DESCRIPTION_KEY);
                }
                if (push.has(BODY_KEY)){
                    this.body = push.getString(BODY_KEY);
                }

                if (push.has(ICON_KEY)){
                    this.iconURL = push.getString(ICON_KEY);
                }

                if (push.has(WALLPAPER_THUMB_KEY)){
                    this.imageURL = push.getString(WALLPAPER_THUMB_KEY);
                }
                if (push.has(IMAGE_KEY)){
                    this.imageURL = push.getString(IMAGE_KEY);
                }
                if (push.has(GIF_URL_KEY)){
                    this.gifURL = push.getString(GIF_URL_KEY);
                }

                if (push.has(URI_KEY)){
                    this.data = push.getString(URI_KEY);
                }
                if (push.has(DATA_KEY)){
                    this.data = push.getString(DATA_KEY);
                }

                if (push.has(ACTION_KEY)){
                    this.action = push.getString(ACTION_KEY);
                }

                // A JSON boolean is used directly. Any other text that passes Utils.isset counts
                // as true unless it is exactly "false", so "False" or "no" both give true.
                if (push.has(DESTRUCTIVE_KEY)){
                    if (push.get(DESTRUCTIVE_KEY) instanceof Boolean) {
                        this.destructive = push.getBoolean(DESTRUCTIVE_KEY);
                    }else if (Utils.isset(push.getString(DESTRUCTIVE_KEY))){
                        this.destructive = !(push.getString(DESTRUCTIVE_KEY).equals("false"));
                    }
                }

                // Tags are appended to the existing list, so parsing twice into the same object
                // repeats them. A "tags" value that is not an array raises JSONException, which
                // stops the parse and leaves the later fields unchanged.
                if (push.has(TAGS_KEY)){
                    JSONArray tagsArray = push.getJSONArray(TAGS_KEY);
                    if (tagsArray != null) {
                        for (int i = 0; i < tagsArray.length(); i++){
                            this.tags.add(tagsArray.getString(i));
                        }
                    }
                }

                // Each element must be a JSON object. Only its id, text and icon are read, so
                // every parsed button keeps the PushButtonModel defaults for action, data,
                // destructive and tags (null, null, true and an empty list). Buttons are appended
                // rather than replaced.
                if (push.has(BUTTONS_KEY)){
                    JSONArray buttonsArray = push.getJSONArray(BUTTONS_KEY);
                    if (buttonsArray != null) {
                        for (int i = 0; i < buttonsArray.length(); i++){
                            PushButtonModel button = new PushButtonModel();
                            JSONObject buttonJSON = buttonsArray.getJSONObject(i);
                            // Button ids follow the same rule as the push id: integers are used as
                            // they are, and other strings are parsed as numbers with the default 0
                            // as the fallback.
                            if (buttonJSON.has(ID_KEY)) {
                                if (buttonJSON.get(ID_KEY) instanceof Integer) {
                                    button.setId(buttonJSON.getInt(ID_KEY));
                                }else if (Utils.isset(buttonJSON.getString(ID_KEY))) {
                                    button.setId(buttonJSON.optInt(ID_KEY, button.getId()));
                                }
                            }
                            if (buttonJSON.has(TEXT_KEY)) {
                                button.setText(buttonJSON.getString(TEXT_KEY));
                            }
                            if (buttonJSON.has(ICON_KEY)) {
                                button.setIcon(buttonJSON.getString(ICON_KEY));
                            }
                            this.buttons.add(button);
                        }
                    }
                }

                // The top-level "text" and "button" keys give the labels of the flat first and
                // second buttons, and "url1" and "url2" give their data.
                if (push.has(TEXT_ALT_KEY)) {
                    this.textButton1 = push.getString(TEXT_ALT_KEY);
                }

                if (push.has(BUTTON_KEY)) {
                    this.textButton2 = push.getString(BUTTON_KEY);
                }

                if (push.has(URL1_KEY)) {
                    this.dataButton1 = push.getString(URL1_KEY);
                }

                if (push.has(URL2_KEY)) {
                    this.dataButton2 = push.getString(URL2_KEY);
                }

                // Unlike destructive, these flags default to false, and only a JSON true or the
                // exact string "true" sets them; "TRUE" or "1" both give false.
                if (push.has(OPEN_KEY)){
                    if (push.get(OPEN_KEY) instanceof Boolean) {
                        this.launch = push.getBoolean(OPEN_KEY);
                    }else if (Utils.isset(push.getString(OPEN_KEY))) {
                        this.launch = push.getString(OPEN_KEY).equals("true");
                    }
                }
                if (push.has(SILENT_KEY)){
                    if (push.get(SILENT_KEY) instanceof Boolean) {
                        this.silent = push.getBoolean(SILENT_KEY);
                    }else if (Utils.isset(push.getString(SILENT_KEY))) {
                        this.silent = push.getString(SILENT_KEY).equals("true");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Modelo del botón de los push enviados por el SDK
     */
    public static class PushButtonModel implements Parcelable{

        /**
         * Holds one entry of the buttons list. The setters are protected, so outside this package
         * only subclasses can change a button.
         */
        int id;
        String text;
        String icon;
        String action;
        String data;
        boolean destructive;
        ArrayList<String> tags;

        public int getId() {
            return id;
        }

        protected void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        protected void setText(String text) {
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        protected void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAction() {
            return action;
        }

        protected void setAction(String action) {
            this.action = action;
        }

        public String getData() {
            return data;
        }

        protected void setData(String data) {
            this.data = data;
        }

        public boolean isDestructive() {
            return destructive;
        }

        protected void setDestructive(boolean destructive) {
            this.destructive = destructive;
        }

        public ArrayList<String> getTagsToSubscribe() {
            return tags;
        }

        protected void setTagsToSubscribe(ArrayList<String> tags) {
            this.tags = tags;
        }

        /**
         * These defaults are what parseFromJson relies on: id 0 as the fallback for an unparsable
         * id, destructive true, and an empty tag list.
         */
        public PushButtonModel(){
            this.id = 0;
            this.text = null;
            this.icon = null;
            this.action = null;
            this.data = null;
            this.destructive = true;
            this.tags = new ArrayList<>();
        }

        /**
         * Reads fields in the order writeToParcel writes them; an exception leaves the later
         * fields at Java defaults.
         */
        public PushButtonModel(Parcel in) {
            try {
                this.id = in.readInt();
                this.text = in.readString();
                this.icon = in.readString();
                this.action = in.readString();
                this.data = in.readString();
                this.destructive = in.readByte() != 0;
                this.tags = new ArrayList<>();
                this.tags = in.readArrayList(String.class.getClassLoader());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            try {
                parcel.writeInt(this.id);
                parcel.writeString(this.text);
                parcel.writeString(this.icon);
                parcel.writeString(this.action);
                parcel.writeString(this.data);
                parcel.writeByte((byte) (this.destructive ? 1 : 0));
                // Tags go out with writeList and come back through readArrayList with the String
                // class loader.
                parcel.writeList(this.tags);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This creator is package-private and named BUTTON_CREATOR, so it is passed explicitly to
         * readTypedList and is not the CREATOR field Android looks up by name.
         */
        static final Parcelable.Creator<PushButtonModel> BUTTON_CREATOR = new Parcelable.Creator<PushButtonModel>() {
            public PushButtonModel createFromParcel(Parcel in) {
                return new PushButtonModel(in);
            }

            public PushButtonModel[] newArray(int size) {
                return new PushButtonModel[size];
            }
        };

    }

    /**
     * Builds a multi-line debug text with one "NAME: value" line per field, showing nulls as
     * "null". local is not included, and each button line uses the toString PushButtonModel
     * inherits from Object.
     */
    @Override
    public String toString(){
        String result = "PushModel: \n";
        result += "TYPE: " + this.type + "\n";
        result += "SUBTYPE: " + this.subtype + "\n";
        result += "ID: " + this.id + "\n";
        result += "APP_TOKEN: " + this.appToken + "\n";
        result += "TITLE: " + this.title + "\n";
        result += "BODY: " + this.body + "\n";
        result += "ICON_URL: " + this.iconURL + "\n";
        result += "IMAGE_URL: " + this.imageURL + "\n";
        result += "GIF_URL: " + this.gifURL + "\n";
        result += "DATA: " + this.data + "\n";
        result += "ACTION: " + this.action + "\n";
        result += "DESTRUCTIVE: " + (this.destructive ? "true" : "false") + "\n";
        if (this.tags != null) {
            for (String tag : this.tags) {
                result += "TAG: " + tag + "\n";
            }
        }
        if (this.buttons != null){
            for (PushButtonModel button: this.buttons){
                result += "BUTTON: " + button.toString() + "\n";
            }
        }
        result += "TEXT_BUTTON_1: " + this.textButton1 + "\n";
        result += "TEXT_BUTTON_2: " + this.textButton2 + "\n";
        result += "DATA_BUTTON_1: " + this.dataButton1 + "\n";
        result += "DATA_BUTTON_2: " + this.dataButton2 + "\n";
        result += "LAUNCH: " + (this.launch ? "true" : "false") + "\n";
        result += "SILENT: " + (this.silent ? "true" : "false") + "\n";

        return result;
    }
}
