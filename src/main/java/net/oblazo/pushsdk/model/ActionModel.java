package net.oblazo.pushsdk.model;

/**
 * An action type plus optional data whose meaning depends on the type.
 */
public class ActionModel {

    ActionEnum actionType;
    String data;

    /**
     * Modelo de acción por defecto
     */
    public ActionModel(){
        this.actionType = ActionEnum.openApp;
        this.data = null;
    }

    /**
     * Modelo de acción
     */
    public ActionModel(String type, String data){
        // type must be a constant name such as "openURL", not the toString text "OpenURL"; any
        // other value, or null, throws.
        this.actionType = ActionEnum.valueOf(type);
        this.data = data;
    }

    /**
     * Tipos de acciones que puede realizar el SDK.
     */
    public enum ActionEnum {

        /**
         * Abre la aplicación.
         */
        openApp("OpenApp"),
        /**
         * Abre una URL en el navegador.
         */
        openURL("OpenURL"),
        /**
         * Comparte información.
         */
        share("Share"),
        /**
         * Reproduce un video.
         */
        video("Video"),
        /**
         * Inicia una llamada cliquear para llamar.
         */
        click2Call("Click2Call"),
        /**
         * Ingresa a Google Play para descargar una aplicación.
         */
        redirect2Market("Redirect2Market");

        private String text;

        ActionEnum(String text){
            this.text = text;
        }

        /**
         * Returns the display text, so this value does not go back through valueOf.
         */
        @Override
        public String toString(){
            return this.text;
        }

    }

}
