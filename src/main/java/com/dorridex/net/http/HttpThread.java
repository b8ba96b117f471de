/*
 * Runs one HTTP request per instance on its own thread and reports the outcome to an HttpListener.
 * Each constructor sets the URL and body bytes, optionally calls initHttp on the caller's thread,
 * and then starts the thread. run() opens the connection, sends either a form body or, for command
 * 255, a multipart upload, reads the reply and calls doResponse or doError on this background
 * thread. The public isAbandonData flag suppresses doResponse and doError(int), and isResponse
 * records that a status code arrived.
 */
package com.dorridex.net.http;

import android.os.Looper;

import com.dorridex.utils.FileUtils;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.net.RequestURL;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class HttpThread extends Thread {
    /**
     * Request id echoed back in doResponse; the value 255 selects the multipart upload branch in
     * run().
     */
    public int command;
    private HttpListener listener;
    private Looper currLooper;
    /**
     * Read only after a status code is received; when true the reply is dropped, but
     * doError(String) is still called for exceptions.
     */
    public boolean isAbandonData;
    private String url;
    /**
     * If the data string passed to the first constructor is null, the caught exception leaves this
     * single zero byte, which a POST then sends as the body.
     */
    public byte[] data = {0};
    public boolean isResponse;
    private String fileName = "";
    private byte[] fileData;
    private boolean isShowDialog;


    public HttpThread(int command, String url, String data,
                      HttpListener listener, boolean isShowDialog) {
        try {
            this.data = data.getBytes("UTF-8");
        } catch(Exception e){}

        this.command = command;
        if (url.startsWith("http"))
            this.url = url;
        else
            this.url = RequestURL.HTTP_SERVER + url;
        this.listener = listener;
        this.isShowDialog = isShowDialog;
        // initHttp runs on the calling thread before the request thread exists, so it always
        // precedes any other callback.
        if (isShowDialog)
            listener.initHttp();
        start();
    }

    public HttpThread(int command, String url, String data,
                      HttpListener listener) {
        this(command, url, data, listener, true);
    }

    /**
     * Appends params directly to url with no server prefix or separator, and sends the raw bytes
     * as the body.
     */
    public HttpThread(int command, String url, String params,
                      HttpListener listener, boolean isShowDialog, byte[] data) {
        // url and data are set before start(), so the request thread sends them.
        this.command = command;
        this.url = url + params;
        this.data = data;
        this.listener = listener;
        this.isShowDialog = isShowDialog;
        if (isShowDialog)
            listener.initHttp();
        start();
    }

    @Override
    public void run() {
        // Preparing a looper lets this thread host handlers; Looper.loop() in the finally block
        // keeps the thread alive until that looper is quit.
        Looper.prepare();
        currLooper = Looper.myLooper();
        URL url;
        byte[] buffer = new byte[10240];
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream arrayOutputStream;
        String resStr;
        int code;

        try {
            try {
                url = new URL(this.url);

                if (YHLApplication.isInTestMode) {
                    System.out.println("url:"+url.toString());
                    String params = new String(data, 0, data.length,"UTF-8");
                    System.out.println("params:"+params);
                    FileUtils.saveFile("\n\r");
                    FileUtils.saveFile("url:"+url.toString());
                    FileUtils.saveFile("params:"+params);
                }

                connection = (HttpURLConnection) url.openConnection();

                // The scheme decides the method: an https URL is sent as GET with no body, and an
                // http URL is sent as POST.
                if (this.url.startsWith("https")){
                    connection.setRequestMethod("GET");
                }else{
                    connection.setRequestMethod("POST");
                }

                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept", "*/*");
                // Output is enabled for POST only; on a GET it would turn the request into a POST.
                connection.setDoOutput(!this.url.startsWith("https"));
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                // Command 255 overrides the form content type with multipart, using a random UUID
                // as the boundary so it is unlikely to appear inside the file bytes.
                if (command == 255) {
                    // 文件上传
                    String boundary = UUID.randomUUID().toString();
                    connection.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + boundary);
                    OutputStream outputStream = connection.getOutputStream();
                    DataOutputStream dos = new DataOutputStream(outputStream);
                    // The head holds an empty text part named fileName followed by the file part's
                    // headers; getBytes() here uses the platform default charset.
                    StringBuffer sb = new StringBuffer();
                    sb.append("\r\n");
                    sb.append("--").append(boundary).append("\r\n");

                    sb.append("Content-Disposition: form-data; name=\""
                            + fileName + "\"\r\n")
                            .append("Content-Type: text/plain; charset=utf-8\r\n")
                            .append("Content-Transfer-Encoding: 8bit\r\n")
                            .append("\r\n");
                    sb.append("--").append(boundary).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"file\"; filename="
                            + fileName + "\r\n")
                            .append("Content-Type: application/octet-stream; charset=utf-8\r\n\r\n");
                    // 拼接成字符串，转换成byte
                    byte[] head = sb.toString().getBytes();// 拼接好的参数名和类型，转换成byte
                    // 输出表头
                    dos.write(head);
                    // 文件正文部分
                    dos.write(fileData);
                    // 结尾部分
                    byte[] foot = ("\r\n").getBytes();
                    dos.write(foot);
                    foot = ("--" + boundary + "--" + "\r\n").getBytes();
                    dos.write(foot);
                    dos.flush();
                } else {
                    // A null or empty body, or a GET, writes nothing to the connection.
                    if (connection.getDoOutput() && data != null && data.length > 0) {
                        out = connection.getOutputStream();
                        out.write(data);
                    }
                }
            } catch (Exception e) {
                if (YHLApplication.isInTestMode) {
                    e.printStackTrace();
                    FileUtils.saveFile("网络错误：" + e);
                }
                // Setup failures are reported even when isAbandonData is set, because that flag is
                // checked only after a status code is received.
                listener.doError("网络错误");
                // The finally block below closes the streams and then runs the looper.
                return;
            }
            code = connection.getResponseCode();
            if (YHLApplication.isInTestMode) {
                System.out.println("请求方法："+connection.getRequestMethod());
                System.out.println("code:"+code);
                FileUtils.saveFile("请求方法："+connection.getRequestMethod());
                FileUtils.saveFile("code:"+code);
            }
            isResponse = true;
            // Only status 200 reads the body; any other code, including other 2xx codes, goes to
            // doError(code).
            if (code == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                int len;
                arrayOutputStream = new ByteArrayOutputStream();

                // The loop reads 10240-byte chunks until end of stream, so the whole body is
                // collected in memory whatever its size.
                for(len = in.read(buffer); len != -1; len = in.read(buffer)) {
                    arrayOutputStream.write(buffer, 0, len);
                }

                if (!this.isAbandonData) {
                    byte[] data = arrayOutputStream.toByteArray();
                    resStr = new String(data, "UTF-8");
                    if (YHLApplication.isInTestMode) {
                        System.out.println(command + " resStr:" + resStr);
                        FileUtils.saveFile("response:  "+resStr);
                    }
                    // Called on this background thread, so a listener that updates views has to
                    // post the work to the main thread.
                    listener.doResponse(command, resStr);
                }

                arrayOutputStream.close();
            } else {
                if (YHLApplication.isInTestMode){
                    System.out.println("错误信息："+connection.getResponseMessage());
                    FileUtils.saveFile("网络错误：code:"+code+" 错误信息："+connection.getResponseMessage());
                }
                if (!this.isAbandonData) {
                    listener.doError(code);
                }
            }
        } catch (Exception e) {
            if (YHLApplication.isInTestMode){
                System.out.println("command:"+command+" 网络异常：");
                FileUtils.saveFile("network error:"+e);
                e.printStackTrace();
            }
            // Read timeouts, stream failures and exceptions thrown by doResponse end up here and
            // are reported regardless of isAbandonData.
            listener.doError("网络错误");
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
                if (connection != null)
                    connection.disconnect();
            } catch (Exception e) {
            }
            // Runs the looper prepared at the start; run() does not return until that looper is
            // quit.
            Looper.loop();
        }
    }
}
