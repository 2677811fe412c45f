package net.oblazo.pushsdk.model;

/**
 * Tipos de permisos disponibles para ser solicitados.
 */
public enum PermissionEnum {

    /**
     * Acceso a las notificaciones.
     */
    Notification("NOTIFICATION"),
    /**
     * Acceso a la ubicación.
     */
    Location("LOCATION"),
    /**
     * Acceso al teléfono.
     */
    Phone("PHONE");

    private final String text;

    private PermissionEnum(final String text) {
        this.text = text;
    }

    /**
     * Returns the upper-case text, e.g. "LOCATION", while name() returns "Location".
     */
    @Override
    public String toString() {
        return this.text;
    }

}
