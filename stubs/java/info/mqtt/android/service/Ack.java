package info.mqtt.android.service;

/**
 * Stand-in for the Android MQTT service library's acknowledgement mode, which no registry
 * serves. With AUTO_ACK a message counts as received once it is handed to the callback.
 */
public enum Ack {
    AUTO_ACK
}
