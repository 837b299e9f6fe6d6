/*
 * Runs one HTTP POST per instance on an AsyncTask background thread and hands the outcome to a
 * TaskHttpUrlCallback on the main thread. The constructor used fixes type. doInBackground maps
 * type to getDataUrlConnection with a Gson JSON body, a form body encoded from a map, or a
 * prebuilt string sent unchanged. That method adds userName and reqTime headers, reads the reply
 * into a field and sets state, which onPostExecute then reads to choose Success or fail. close
 * releases the connection and streams held in fields once the request returns. getDataUrl,
 * postByJson and md5 are separate helpers beside this path.
 */
package com.evberix.com.taske;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class TaskCon extends AsyncTask<Object, Integer, String> {
    public TaskHttpUrlCallback callback;
    private String name, uri;
    /**
     * Set only by the constructors and read in doInBackground; type 3 sends the given body string
     * unchanged as form content.
     */
    public int type;// 1有参数json ,2有参数form，3无参数form
    private static final String TYPE_STRING = "string";
    private static final String TYPE_JSON = "json";
    private static final String TYPE_FORM = "form";
    private String body;
    private Object object;
    private Map<String, String> map;
    Gson gson = new Gson();

    private String encrypt = "";

    public TaskCon(String name, String uri, Object object, TaskHttpUrlCallback callback) {
        type = 1;
        this.name = name;// 用户名
        this.uri = uri;
        this.object = object;
        this.callback = callback;
    }

    public TaskCon(String name, String uri, Map<String, String> map, TaskHttpUrlCallback callback) {
        type = 2;
        this.name = name;// 用户名
        this.uri = uri;
        this.map = map;
        this.callback = callback;
    }

    public TaskCon(String name, String uri, String body, TaskHttpUrlCallback callback) {
        type = 3;
        this.name = name;// 用户名
        this.uri = uri;
        this.body = body;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Object... params) {// 后台执行部分
        // Stays null when type matches no case; since state starts true, onPostExecute then passes
        // null to Success.
        String s = null;
        switch (type) {
            case 1:
                s = getDataUrlConnection(uri, object, TYPE_JSON);
                break;
            case 2:
                s = getDataUrlConnection(uri, map, TYPE_FORM);
                break;
            case 3:
                s = getDataUrlConnection(uri, body, TYPE_STRING);
                break;
        }
        // Runs on the background thread right after the request, so the connection and streams are
        // released before onPostExecute.
        close();
        return s;
    }

    /**
     * Starts true. The request methods set it false on IOException, and getDataUrlConnection also
     * sets it false on a non-200 code; onPostExecute reads it to choose the callback.
     */
    public boolean state = true;

    /**
     * Posts object to url as JSON when type is TYPE_JSON, and otherwise as form data from a
     * HashMap. Returns the joined response lines for HTTP 200, an empty string for other codes
     * with state still true, and a fixed error text with state false on IOException.
     */
    public String getDataUrl(String url, Object object, String type) {
        StringBuffer response = new StringBuffer();
        String TYPE = null, postData = "";
        if (TYPE_JSON.equals(type)) {
            postData = gson.toJson(object);
            TYPE = "application/json;charset=UTF-8";
        } else {
            // The cast requires a HashMap; any other Map implementation throws ClassCastException.
            Map<String, String> data = (HashMap<String, String>) object;
            for (Map.Entry<String, String> entry : data.entrySet()) {
                postData += Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue()) + "&";
            }
            // Drops the trailing '&': entries a=1 and b="x y" give a=1&b=x%20y in map iteration
            // order. An empty map leaves postData empty, and substring(0, -1) then throws
            // StringIndexOutOfBoundsException.
            postData = postData.substring(0, postData.length() - 1);
            TYPE = "application/x-www-form-urlencoded;charset=UTF-8";
        }

        String reqTime = String.valueOf(System.currentTimeMillis());

        md5(name + encrypt + reqTime);

        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

            httpURLConnection.setRequestProperty("content-type", TYPE);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("POST");

            //发送请求
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.writeBytes(postData);
            dataOutputStream.flush();
            dataOutputStream.close();

            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                inputStreamReader.close();
                httpURLConnection.disconnect();
            }
            state = true;
            return response.toString();
        } catch (IOException e) {
            state = false;
            return "请求异常";
        }
    }

    @Override
    protected void onPostExecute(String result) {// 在主线程中运行,doInBackground()结束执行
        // Runs on the main thread after doInBackground, so callbacks may touch views; result is
        // either the reply text or an error text, and state picks which callback gets it.
        if (state) {
            callback.Success(result);
        } else {
            callback.fail(result);
        }
        super.onPostExecute(result);
    }

    /**
     * Implemented by callers. Through doInBackground, Success gets the text of an HTTP 200 reply,
     * and fail gets an error text carrying the code or a fixed IOException text.
     */
    public interface TaskHttpUrlCallback {
        public void Success(String result);

        public void fail(String result);
    }

    /**
     * Standalone POST that writes body unchanged with the given content type and never touches
     * state. Returns the reply for HTTP 200, "链接错误:" plus the code otherwise (e.g. 链接错误:404), and
     * an empty string after a caught IOException. The finally block disconnects and closes both
     * streams on every path, including the early returns.
     */
    public static String postByJson(String url, String body, String contentType) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        PrintWriter out = null;
        StringBuffer sb = new StringBuffer();
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("Content-Type", contentType);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(3000);//设置3秒  连接超时
            out = new PrintWriter(conn.getOutputStream());
            out.write(body.toString());//发送参数
            out.flush();
            int rescode = conn.getResponseCode();
            if (rescode == HttpURLConnection.HTTP_OK) {//服务器响应成功
                //读取服务器端返回的内容
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                out.close();
                reader.close();
                return sb.toString();
            } else {
                return "链接错误:" + rescode;
            }
        } catch (IOException e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (out != null) {
                out.close();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Held in fields, not locals, so close() can release them after doInBackground's request.
     */
    private PrintWriter printWriter = null;
    private BufferedReader bufferedReader = null;
    /**
     * Appended to and never reset, so each instance serves one request; AsyncTask also allows
     * execute only once per instance.
     */
    private StringBuffer responseResult = new StringBuffer();
    private HttpURLConnection httpURLConnection = null;

    /**
     * Request path used by doInBackground for all three types. TYPE_JSON serializes with Gson,
     * TYPE_STRING casts object to String and sends it as form data, and any other type
     * form-encodes a HashMap as getDataUrl does.
     */
    private String getDataUrlConnection(String url, Object object, String type) {
        String TYPE = null, postData = "";
        if (TYPE_JSON.equals(type)) {
            postData = gson.toJson(object);
            TYPE = "application/json;charset=UTF-8";
        } else if (TYPE_STRING.equals(type)) {
            // 已拼好的form字符串，原样发送
            postData = (String) object;
            TYPE = "application/x-www-form-urlencoded;charset=UTF-8";
        } else {
            //对象
            Map<String, String> data = (HashMap<String, String>) object;
            for (Map.Entry<String, String> entry : data.entrySet()) {
                postData += Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue()) + "&";
            }
            postData = postData.substring(0, postData.length() - 1);
            TYPE = "application/x-www-form-urlencoded;charset=UTF-8";
        }
        String reqTime = String.valueOf(System.currentTimeMillis());

        md5(name + encrypt + reqTime);
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

            // Method and headers must be set before getOutputStream opens the request; after that,
            // setRequestProperty throws IllegalStateException.
            httpURLConnection.setRequestMethod("POST");
            // 添加请求头
            httpURLConnection.setRequestProperty("userName", name);
            httpURLConnection.setRequestProperty("reqTime", reqTime);
            httpURLConnection.setRequestProperty("Content-Type", TYPE);

            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setDoOutput(true);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            httpURLConnection.setDoInput(true);
            httpURLConnection.setConnectTimeout(5000);//设置5秒  连接超时
//发送请求
            printWriter = new PrintWriter(httpURLConnection.getOutputStream());
            printWriter.write(postData.toString());//发送参数
            printWriter.flush();

            int responseCode = httpURLConnection.getResponseCode();
            // Any other code, e.g. 404, returns the network error text followed by that code, with
            // state false.
            if (responseCode == httpURLConnection.HTTP_OK) {
                bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    responseResult.append(line);
                }
            } else {
                state = false;
                return "网络错误code：" + responseCode;
            }
            state = true;
            return responseResult.toString();
        } catch (IOException e) {
            state = false;
            return "请求异常";
        }
    }

    /**
     * @param s 原字符串
     * @return 字符串的 32 位 MD5 摘要
     */
    public static String md5(String s) {
        byte[] strTemp;
        try {
            strTemp = s.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();

            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte b : md) {
                // Masking maps the signed byte to 0..255, so -1 becomes 255, written ff. Values
                // below 16 get a leading 0, so 10 becomes 0a, which keeps the result at 32 hex
                // characters.
                int val = ((int) b) & 0xff;
                if (val < 16) sb.append("0");
                sb.append(Integer.toHexString(val));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * Disconnects first, then closes the writer and reader; an IOException while closing is
     * ignored because the result is already set.
     */
    private void close() {
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        try {
            if (printWriter != null) {
                printWriter.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (IOException ex) {
        }
    }
}
