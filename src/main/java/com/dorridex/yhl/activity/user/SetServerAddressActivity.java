/*
 * Lets the user edit the server host and HTTP port kept in static fields of RequestURL. onCreate
 * loads the layout and calls initUI, which sets the title and prefills the host and port boxes
 * from RequestURL before wiring the submit button to this activity's onClick. On submit, modify
 * trims and checks the three boxes. Only when all are non-empty does it overwrite
 * RequestURL.SERVER, PORT and HTTP_SERVER and close the screen.
 */
package com.dorridex.yhl.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.net.RequestURL;

public class SetServerAddressActivity extends SuperActivity {

    private EditText editTextServer;
    private EditText editTextPort;
    private EditText editTextSocketPort;
    private Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because findViewById in initInput looks up views
        // inside it.
        setContentView(R.layout.activity_set_server_address);
        initUI();
    }

    @Override
    protected void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText("设置服务器地址");
    }

    private void initInput() {
        editTextServer = (EditText) findViewById(R.id.editTextServer);
        editTextPort = (EditText) findViewById(R.id.editTextPort);
        editTextSocketPort = (EditText) findViewById(R.id.editTextSocketPort);

        editTextServer.setText(RequestURL.SERVER);
        editTextPort.setText(RequestURL.PORT);

        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        // The activity itself is the listener, so onClick tells the submit button apart by
        // comparing references.
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; only the submit button leads on to modify.
        super.onClick(view);
        if (view == buttonSubmit) {
            modify();
        }
    }

    /**
     * Each field is trimmed and must be non-empty. The first empty one shows its toast and stops,
     * leaving the address unchanged.
     */
    private void modify() {
        String server = editTextServer.getText().toString().trim();
        String port = editTextPort.getText().toString().trim();
        String socketPort = editTextSocketPort.getText().toString().trim();
        if (server.length() == 0) {
            showToast("请输入服务器地址");
            return;
        }
        if (port.length() == 0) {
            showToast("请输入服务器端口");
            return;
        }
        if (socketPort.length() == 0) {
            showToast("请输入Socket端口");
            return;
        }

        RequestURL.SERVER = server;
        RequestURL.PORT = port;
        // HTTP_SERVER is rebuilt from the same trimmed host and port with the http scheme and the
        // /ht/ path, so it matches the two fields set just above.
        RequestURL.HTTP_SERVER = "http://" + server + ":" + port + "/ht/";

        showToast("设置成功");
        finish();
    }
}
