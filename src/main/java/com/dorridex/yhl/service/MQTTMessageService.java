/*
 * Runs as an Android service that keeps an MQTT connection open for the signed-in user, subscribes
 * to that user's topic and queues successfully parsed device messages on the shared application
 * object. onCreate must call initMqtt before connectMqtt, because initMqtt builds the client and
 * connect options that the connect call uses. State is shared through flags on YHLApplication:
 * isMQTTAlive follows the service lifetime and isMQTTConnected follows the broker link. Incoming
 * messages go from the client callback through processMessage into socketBeanList. Code holding
 * the service instance can send on any topic through publishMessage.
 */
package com.dorridex.yhl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.bean.DeviceSocketBean;
import com.dorridex.yhl.net.Response;

import info.mqtt.android.service.Ack;
import info.mqtt.android.service.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTMessageService extends Service {

    private YHLApplication app;

    @Override
    public void onCreate() {
        super.onCreate();

        app = (YHLApplication) getApplication();
        app.isMQTTAlive = true;

        // If initMqtt throws partway, for example when app.user is null, its catch swallows the
        // error and the client stays null. The connect call then throws into connectMqtt's own
        // catch and no connection is made.
        initMqtt();

        connectMqtt();

        app.isMQTTAlive = true;
    }

    private MqttAndroidClient mqttAndroidClient;
    private MqttConnectOptions mqttConnectOptions;

    private void connectMqtt() {
        try {

            // The connect is asynchronous, and onSuccess only logs. Subscribing and setting
            // isMQTTConnected happen in the connectComplete callback registered in initMqtt, which
            // also runs after automatic reconnects.
            mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (YHLApplication.isInTestMode) {
                        System.out.println("MQTT 连接成功");
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (YHLApplication.isInTestMode) {
                        System.out.println("MQTT连接失败：" + exception);

                        System.out.println("MQTT连接失败！！！！" + exception.getCause());
                    }

                    // A failed connect is retried from a new thread after 30 seconds, and this
                    // repeats with no limit until a connect succeeds. The client's automatic
                    // reconnect only covers connections lost after they were established, so a
                    // failed first connect needs this retry.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (YHLApplication.isInTestMode) {
                                System.out.println("MQTT 30s后，尝试重新连接");
                            }

                            try {
                                // The wait runs on its own thread, so the thread that delivered
                                // the failure callback is not held for 30 seconds.
                                Thread.sleep(30000);
                            } catch (InterruptedException e) {
                                if (YHLApplication.isInTestMode) {
                                    e.printStackTrace();
                                }
                            }
                            // If the sleep is interrupted, the exception is only logged and the
                            // retry starts at once.
                            connectMqtt();
                        }
                    }).start();
                }
            });

        } catch (Exception e) {

            if (YHLApplication.isInTestMode) {
                e.printStackTrace();
            }
        }
    }

    private String subTopic;

    private void initMqtt() {

        try {

            String serverUri = "tcp://" + YHLConstants.MQTT_HOST + ":" + YHLConstants.MQTT_PORT;
            if (YHLApplication.isInTestMode) {
                System.out.println("MQTT uri：" + serverUri);
            }

            //订阅主题
            subTopic = "ht/" + app.user.no;

            // The time suffix makes each client id unique per creation, so a later service
            // instance for the same user does not reuse an earlier id at the broker. For example,
            // user no 42 gives App_42_ followed by the current milliseconds. The topic stored
            // above is ht/ plus the same user number.
            String clientId = "App_" + app.user.no + "_" + System.currentTimeMillis();

            // With Ack.AUTO_ACK the library acknowledges each delivered message itself, so
            // messageArrived does no manual acknowledgement.
            mqttAndroidClient = new MqttAndroidClient(this.getApplicationContext(), serverUri, clientId, Ack.AUTO_ACK);

            mqttAndroidClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if (reconnect) {
                        if (YHLApplication.isInTestMode) {
                            System.out.println("MQTT重新连接成功！serverURI:" + serverURI);
                        }
                    } else {
                        if (YHLApplication.isInTestMode) {
                            System.out.println("MQTT连接成功！serverURI:" + serverURI);
                        }
                    }

                    // Subscriptions are made again on every connect and reconnect because
                    // setCleanSession(true) below starts a fresh broker session each time, and a
                    // fresh session holds no earlier subscriptions.
                    subscribeAllTopics();

                    app.isMQTTConnected = true;
                }

                @Override
                public void connectionLost(Throwable cause) {
                    if (YHLApplication.isInTestMode) {
                        if (cause != null) {
                            System.out.println("MQTT连接断开！" + cause.getCause());
                        }
                    }
                    app.isMQTTConnected = false;
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {

                    if (YHLApplication.isInTestMode) {
                        System.out.println("MQTT 收到了消息：主题：" + topic + " 消息内容：" + message.toString());
                    }

                    processMessage(message.toString());

                    // A message arriving proves the link is up, so the flag is set here too, not
                    // only in connectComplete.
                    app.isMQTTConnected = true;
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    try {
                        MqttMessage message = token.getMessage();

                        if (YHLApplication.isInTestMode) {
                            System.out.println("MQTT 消息发送成功:" + message.toString());
                        }
                    } catch (MqttException e) {
                        if (YHLApplication.isInTestMode) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mqttConnectOptions = new MqttConnectOptions();
            mqttConnectOptions.setUserName(YHLConstants.MQTT_USERNAME);
            mqttConnectOptions.setPassword(YHLConstants.MQTT_PASSWORD.toCharArray());

            // Ten-second connect timeout and keepalive, and at most 30 unacknowledged messages in
            // flight. A clean session means nothing queued for this client survives a disconnect.
            mqttConnectOptions.setAutomaticReconnect(true);
            mqttConnectOptions.setCleanSession(true);
            mqttConnectOptions.setConnectionTimeout(10);
            mqttConnectOptions.setKeepAliveInterval(10);
            mqttConnectOptions.setMaxInflight(30);
        } catch (Exception e) {
            if (YHLApplication.isInTestMode) {
                System.out.println("MQTT 初始化异常：");
                e.printStackTrace();
            }
        }
    }

    private void subscribeAllTopics() {
        // Only the user's own topic is subscribed, at QoS 2, which asks for exactly-once delivery.
        subscribeToTopic(subTopic, 2);
    }

    private void subscribeToTopic(final String subTopic, final int qos) {
        try {
            mqttAndroidClient.subscribe(subTopic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (YHLApplication.isInTestMode) {
                        System.out.println("MQTT订阅消息成功：" + subTopic);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (YHLApplication.isInTestMode) {
                        System.out.println("MQTT订阅消息失败！" + subTopic);
                    }
                }
            });

        } catch (Exception e) {

            if (YHLApplication.isInTestMode) {
                System.out.println("MQTT subscribeToTopic: Exception whilst subscribing");
                e.printStackTrace();
            }
        }

    }

    public void publishMessage(String topic, String message, int qos) {
        // When the client is missing or not connected, the message is dropped with only a log line
        // and nothing is queued for later.
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            try {
                if (YHLApplication.isInTestMode) {
                    System.out.println("MQTT publishMessage: 发送" + message);
                }
                // The retained flag is false, so the broker keeps no copy for clients that
                // subscribe later.
                mqttAndroidClient.publish(topic, message.getBytes(), qos, false);
            } catch (Exception e) {
                if (YHLApplication.isInTestMode) {
                    System.out.println("MQTT publishMessage: Error Publishing: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            if (YHLApplication.isInTestMode) {
                System.out.println("MQTT publishMessage失败，MQTT未连接 ");
            }
        }

    }

    public void publishMessage(String topic, String message) {
        // Defaults to QoS 2, the same level used for the subscription.
        publishMessage(topic, message, 2);
    }

    private void processMessage(String message) {
        // Null or empty payloads are ignored. Of the parsed beans, only those whose code is "0000"
        // are kept in the shared list, and all others are dropped.
        if (message != null && !message.isEmpty()) {
            DeviceSocketBean socketBean = Response.parseMQTTMessage(message);

            if (socketBean.code.equals("0000")) {
                app.socketBeanList.add(socketBean);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY stops the system from recreating the service after it is killed.
        // Connection setup lives in onCreate, so repeated start requests do nothing here.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {

        if (YHLApplication.isInTestMode) {
            System.out.println("关闭MQTT");
        }

        // The flags are cleared before disconnecting, so the rest of the app sees the service as
        // gone even if the disconnect below throws.
        app.isMQTTAlive = false;
        app.isMQTTConnected = false;

        try {
            if (mqttAndroidClient != null) {
                if (mqttAndroidClient.isConnected()) {
                    mqttAndroidClient.disconnect();
                }
                // Releases the client's registration with the library's own service. This runs
                // whether or not the client was still connected.
                mqttAndroidClient.unregisterResources();
            }
        } catch (Exception e) {
            if (YHLApplication.isInTestMode) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
