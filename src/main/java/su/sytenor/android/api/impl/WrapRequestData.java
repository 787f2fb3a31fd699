/*
 * Builds a signed request from string parameters. Callers put key/value pairs, then call wrap to
 * get a query string or wrapparams to get a RequestParams object. Both calls append licenseKey and
 * signature after the caller's pairs. The signature is a SHA hash of the parameter values in
 * sorted key order, joined by colons and followed by the licence key from SytenorData and the
 * privateKey constant. The signature, paramsString and requestParams fields only grow, so one
 * instance serves a single wrap or wrapparams call.
 */
package su.sytenor.android.api.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.springframework.security.authentication.encoding.ShaPasswordEncoder;

import su.sytenor.android.api.SytenorData;

/**
 * Обрабатывает параметры отправляемых данных
 */
public class WrapRequestData {

    /**
     * Holds the pairs to send; a repeated put with the same key replaces the earlier value.
     */
    private HashMap<String, String> params;
    private final String SIGNATURE = "signature";

    private final String LICENCE_KEY = "licenseKey";
    private String signature = "";
    private String paramsString = "";

    private final String privateKey = "androidAppKey";

    private RequestParams requestParams = new RequestParams();

    public WrapRequestData() {
        params = new HashMap<String, String>();
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, Integer.toString(value));
    }

    /**
     * A null Double throws NullPointerException when it is unboxed for Double.toString.
     */
    public void put(String key, Double value){
        params.put(key, Double.toString(value));
    }


    /**
     * formatting all parameters for the request. Build signature string for request
     * @return query string for the request
     */
    public String wrap() {
        // Keys are sorted so the signature does not depend on HashMap order. For example, puts
        // b="2" and a="1" give the signature input "1:2:<licence key>:<privateKey>" and the query
        // "a=1&b=2&licenseKey=...&signature=...".
        List<String> keys = getAlphabeticalSortParams(params.keySet());
        for (int i = 0, size = keys.size(); i < size; i++) {
            addToSignature(params.get(keys.get(i)));
            addToParamsString(keys.get(i), params.get(keys.get(i)));
            requestParams.put(keys.get(i), params.get(keys.get(i)));
        }
        addToSignature(SytenorData.getInstance().getLicenceKey());
        addToSignature(privateKey);

        addToParamsString(LICENCE_KEY, SytenorData.getInstance().getLicenceKey());
        addToParamsString(SIGNATURE, getEncodeSignature());

        requestParams.put(LICENCE_KEY, SytenorData.getInstance().getLicenceKey());
        requestParams.put(SIGNATURE, getEncodeSignature());

        return paramsString;
    }

    /**
     * Follows the same steps as wrap but returns the RequestParams instead of the query string;
     * paramsString is still built.
     */
    public RequestParams wrapparams(){
        List<String> keys = getAlphabeticalSortParams(params.keySet());
        for (int i = 0, size = keys.size(); i < size; i++) {
            addToSignature(params.get(keys.get(i)));
            addToParamsString(keys.get(i), params.get(keys.get(i)));
            requestParams.put(keys.get(i), params.get(keys.get(i)));
        }
        addToSignature(SytenorData.getInstance().getLicenceKey());
        addToSignature(privateKey);

        addToParamsString(LICENCE_KEY, SytenorData.getInstance().getLicenceKey());
        addToParamsString(SIGNATURE, getEncodeSignature());

        requestParams.put(LICENCE_KEY, SytenorData.getInstance().getLicenceKey());
        requestParams.put(SIGNATURE, getEncodeSignature());
        return requestParams;
    }

    /**
     * Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
     */
    private List<String> getAlphabeticalSortParams(Set<String> keySet) {
        List<String> keys = new ArrayList<String>();
        keys.addAll(keySet);
        Collections.sort(keys);
        return keys;
    }

    /**
     * Encode signature string for request in SHA
     * @return encode signature string
     */
    private String getEncodeSignature() {
        // Hashes the accumulated signature with Spring's ShaPasswordEncoder and an empty salt. Two
        // calls with no change in between give the same hash, so the query string and the
        // RequestParams carry equal signatures.
        return new ShaPasswordEncoder().encodePassword(signature, "");
    }

    private void addToSignature(String param){
        // Adds a colon only between entries; while signature is still empty, for instance after an
        // empty first value, the next value is appended without one.
        if(TextUtils.isEmpty(signature)){
            signature += param;
        } else {
            signature += ":" + param;
        }
    }

    private void addToParamsString(String key, String value){
        // Encoded, so that spaces, '&' and '=' in a value reach the server as they are.
        value = Uri.encode(value);
        // Only the value is encoded; the key is added as it is.
        if(TextUtils.isEmpty(paramsString)){
            paramsString += key + "=" + value;
        } else {
            paramsString += "&" + key + "=" + value;
        }
    }

}
