/*
 * Logs the device user in through GoodsDataRepository in three network steps and keeps the
 * credentials needed to log in again. login first calls loginWithVersion to get the server base
 * URL, then prepareLogin to get a public key, then submits a signed login; each step starts only
 * from the previous step's success callback. Results reach callers through the optional error,
 * success and relogin listeners, which the setters install in chain style. The KeyValueStore holds
 * the account, user, client key, client info, version, base URL, public key and an
 * rc4Crypt-encrypted password, and retryLogin and getSavedPassword read these back.
 */
package com.telvodor.pda2.service2;

import com.telvodor.pda2.callback.Consumer;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.presenter.network.NetDelegate;
import com.telvodor.pda2.presenter.network.RequestParams;
import com.telvodor.pda2.presenter.network.ResultCallback;

import app.prefs.KeyValueStore;
import app.log.CryptoUtils;
import app.util.text.StringUtils;

import java.math.BigInteger;

public class LoginManager {
    /**
     * Static, so all LoginManager instances share one retry counter. retryLogin raises it on each
     * failed attempt and resets it to 0 on success or after giving up.
     */
    private static int loginFailCount = 0;

    private LoginErrorListener errorListener;
    private ReloginListener reloginListener;
    private LoginSuccessListener successListener;

    private KeyValueStore store;

    public LoginManager() {
        store = new PrefStore();
    }

    /**
     * Reverses encrypt: it turns the hex text into bytes, applies rc4Crypt with the key, and
     * builds a String in the platform default charset. An empty input or key, or any exception,
     * gives an empty string.
     */
    private String decrypt(String cipherHex, String key) {
        try {
            return (StringUtils.isEmpty(cipherHex) || StringUtils.isEmpty(key)) ? "" : new String(CryptoUtils.rc4Crypt(CryptoUtils.hexToBytes(cipherHex), key));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The password is stored under key f as the hex of its rc4Crypt output, keyed by the client
     * key. An empty password or key gives an empty string, so getSavedPassword later returns an
     * empty string too.
     */
    private String encrypt(String plainText, String key) {
        return (StringUtils.isEmpty(plainText) || StringUtils.isEmpty(key)) ? "" : CryptoUtils.toHex(CryptoUtils.rc4Crypt(plainText.getBytes(), key));
    }

    private void checkAndLogin(String account, int versionCode, String invoker, Consumer<Boolean, String> consumer) {
        String savedAccount = this.store.getString("b1", "");
        GoodsDataRepository instance = GoodsDataRepository.getInstance();

        // Logging in as an account other than the one saved under b1 first calls clearLevel(0) on
        // the repository; logging in as the same account leaves it as is.
        if (!account.equals(savedAccount)) {
            instance.clearLevel(0);
        }
        queryServer(account, versionCode, invoker, consumer);
    }

    private void queryServer(String account, int versionCode, String invoker, Consumer<Boolean, String> consumer) {
        GoodsDataRepository instance = GoodsDataRepository.getInstance();

        instance.loginWithVersion(account, Integer.toString(versionCode), new ResultCallback<LoginResponse>() {
            @Override // com.telvodor.pda2.presenter.network.ResultCallback
            public void onSuccess(LoginResponse loginResponse) {
                if (!loginResponse.success()) {
                    onError(loginResponse.code, loginResponse.message);
                    return;
                }
                // The returned URL becomes the global base URL, so the next prepareLogin request
                // goes to that server. It is saved under b3 only once the public key arrives.
                RequestParams.baseUrl = loginResponse.data.url;
                LoginManager.this.fetchPublicKey(invoker, consumer);
            }

            @Override // com.telvodor.pda2.presenter.network.ResultCallback
            public String getInvoker() {
                return invoker;
            }

            @Override // com.telvodor.pda2.presenter.network.ResultCallback
            public void onError(int code, String message) {
                // The server's code and message are dropped here. The consumer gets a fixed
                // failure text, which onServerChecked reports with code 100.
                consumer.accept(Boolean.FALSE, "查询服务器失败!");
            }
        });
    }

    private void fetchPublicKey(String invoker, Consumer<Boolean, String> consumer) {
        GoodsDataRepository.getInstance().prepareLogin(new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // Only a successful response with data saves the base URL (b3) and the public key
                // (b2) and passes the key on as the consumer's result; any other response goes
                // through onError.
                if (loginResponse.success() && loginResponse.data != null) {
                    store.putObject("b3", RequestParams.baseUrl);
                    store.putObject("b2", loginResponse.data.pk);
                    consumer.accept(Boolean.TRUE, loginResponse.data.pk);
                    return;
                }
                onError(loginResponse.code, loginResponse.message);
            }

            @Override
            public String getInvoker() {
                return invoker;
            }

            @Override
            public void onError(int code, String message) {
                consumer.accept(Boolean.FALSE, "获取公钥失败!");
            }
        });
    }

    private void onServerChecked(String account, String userName, String password, String clientKey, String clientInfo, int versionCode, String invoker, Boolean success, String result) {
        // On success, result holds the public key used to sign the login; on failure it holds the
        // failure text. Code 100 marks failures before the login request, and code 200 marks
        // failures of the login itself.
        if (success) {
            submitLogin(account, userName, password, clientKey, clientInfo, versionCode, result, invoker);
            return;
        }
        if (this.errorListener != null) {
            this.errorListener.onFailure(100, result);
        }
    }

    private void submitLogin(String account, String userName, String password, String clientKey, String clientInfo, int versionCode, String publicKey, final String invoker) {
        // Timestamp in whole seconds. The same value is both sent and mixed into the signature, so
        // both must come from this one variable.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String buildSignature = buildSignature(account, userName, password, timestamp, publicKey);
        GoodsDataRepository instance = GoodsDataRepository.getInstance();

        instance.login(account, userName, timestamp, buildSignature, clientKey, clientInfo, String.valueOf(versionCode), new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // A success response without data falls through to the code checks below, so it
                // ends in onError with code 200 unless its code is 212.
                if (loginResponse.success()) {
                    LoginBean loginBean = loginResponse.data;
                    if (loginBean != null) {
                        int operatorId = loginBean.operator_id;
                        store.putObject("b4", operatorId);
                        store.putObject("aw", clientInfo);
                        store.putObject("b0", versionCode);
                        store.putObject("b1", account);
                        store.putObject("b5", userName);
                        store.putObject("b6", clientKey);
                        // These saved fields are what retryLogin reads back later. The password is
                        // kept only in encrypted form, keyed by the client key saved under b6.
                        store.putObject("f", encrypt(password, clientKey));
                        // Restores the base URL from b3, the value that fetchPublicKey saved.
                        RequestParams.baseUrl = store.getString("b3", "");
                        if (successListener != null) {
                            successListener.onLoggedIn(operatorId, loginResponse.data.employee_no);
                            return;
                        }
                        return;
                    }
                }
                // Code 212 goes to the relogin listener with the response data instead of the
                // error listener. If no relogin listener is set, the response is dropped.
                if (loginResponse.code == 212) {
                    if (reloginListener != null) {
                        reloginListener.onConflict(loginResponse.code, loginResponse.data);
                        return;
                    }
                    return;
                }
                onError(loginResponse.code, loginResponse.message);
            }

            @Override
            public String getInvoker() {
                return invoker;
            }

            @Override
            public void onError(int code, String message) {
                // Every login failure is reported with code 200, including unsuccessful responses
                // passed on from onSuccess.
                if (errorListener != null) {
                    errorListener.onFailure(200, message);
                }
            }
        });
    }

    public LoginManager setErrorListener(LoginErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public LoginManager setSuccessListener(LoginSuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    public LoginManager setReloginListener(ReloginListener reloginListener) {
        this.reloginListener = reloginListener;
        return this;
    }

    /**
     * Builds the login signature. First m = MD5(password bytes) and a = MD5("auth" + account +
     * userName + hex(m) + timestamp). The 32 bytes of m followed by a are read as a positive
     * integer, which is raised to 65537 modulo the public key bytes read as a positive integer.
     * The result is returned as hex.
     */
    public String buildSignature(String account, String userName, String password, String timestamp, String publicKeyHex) {
        byte[] bytes = password.getBytes();
        byte[] md5 = CryptoUtils.md5(bytes);
        byte[] authMd5 = CryptoUtils.md5(("auth" + account + userName + CryptoUtils.toHex(md5) + timestamp).getBytes());

        byte[] combined = new byte[authMd5.length + md5.length];
        System.arraycopy(md5, 0, combined, 0, md5.length);
        System.arraycopy(authMd5, 0, combined, md5.length, authMd5.length);

        byte[] hexToBytes = CryptoUtils.hexToBytes(publicKeyHex);
        return CryptoUtils.toHex(new BigInteger(1, combined).modPow(new BigInteger("65537"), new BigInteger(1, hexToBytes)).toByteArray());
    }

    public int getOperatorId() {
        return this.store.getInt("b4", 0);
    }

    public String getSavedPassword() {
        return decrypt(this.store.getString("f", ""), this.store.getString("b6", ""));
    }

    /**
     * Starts the asynchronous chain and returns at once; outcomes arrive only through the
     * listeners.
     */
    public LoginManager login(String account, String userName, String password, String clientKey, String clientInfo, int versionCode, String invoker) {
        checkAndLogin(account, versionCode, invoker, (success, result) -> {
            onServerChecked(account, userName, password, clientKey, clientInfo, versionCode, invoker, success, result);
        });
        return this;
    }

    // logs in again with the saved credentials and then re-sends the original request
    public void retryLogin(RequestParams requestParams, ResultCallback resultCallback) {
        // Gives up on the fourth call in a row. Starting with the counter at 0, three failed login
        // attempts raise it to 3, and the next call resets it and reports error 100 to the
        // original callback.
        if (loginFailCount == 3) {
            loginFailCount = 0;
            resultCallback.onError(100, "登录信息异常，请退出重新登录!");
            return;
        }
        // Rebuilds the login entirely from stored values. It signs with the saved public key b2
        // rather than fetching a new one, and points the global base URL at b3 before sending.
        String account = this.store.getString("b1", "");
        String userName = this.store.getString("b5", "");
        String clientKey = this.store.getString("b6", "");
        String decrypt = decrypt(this.store.getString("f", ""), clientKey);
        String clientInfo = this.store.getString("aw", "");
        int intValue = this.store.getObjectOr("b0", 0).intValue();
        String publicKey = this.store.getString("b2", "");
        final String baseUrl = this.store.getString("b3", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        final String buildSignature = buildSignature(account, userName, decrypt, timestamp, publicKey);
        RequestParams.baseUrl = baseUrl;
        GoodsDataRepository instance = GoodsDataRepository.getInstance();
        instance.login(account, userName, timestamp, buildSignature, clientKey, clientInfo, String.valueOf(intValue), new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                if (loginResponse.success()) {
                    loginFailCount = 0;
                    // After a successful relogin, the original request is sent again through
                    // NetDelegate with the caller's callback.
                    NetDelegate.getInstance().execute(requestParams, resultCallback);
                    return;
                }
                onError(loginResponse.code, loginResponse.message);
            }

            @Override
            public void onError(int code, String message) {
                // Each failure, including an unsuccessful response, retries by recursion until the
                // counter check above stops it.
                loginFailCount++;
                LoginManager.this.retryLogin(requestParams, resultCallback);
            }

            @Override
            public String getInvoker() {
                // Reports the original request's invoker for the relogin request.
                return resultCallback.getInvoker();
            }
        });
    }

    public interface LoginErrorListener {
        void onFailure(int code, String message);
    }

    public interface LoginSuccessListener {
        void onLoggedIn(int operatorId, String employeeNo);
    }

    public interface ReloginListener {
        void onConflict(int code, LoginBean loginBean);
    }
}
