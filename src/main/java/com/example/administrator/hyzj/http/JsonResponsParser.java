/*
 * Plugs into xUtils as a response parser: checkResponse accepts every response, and parse turns
 * the raw body text into the requested type with the shared Gson.
 */
package com.example.administrator.hyzj.http;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * Json响应解析器
 */
public class JsonResponsParser implements ResponseParser {

    /**
     * 可用于检查ResponseInfo的header等信息是否合法
     *
     * @param responseInfo
     */
    @Override
    public void checkResponse(UriRequest responseInfo) {

    }

    /**
     * 进行Json解析,返回解析结果
     *
     * @param resultType
     * @param resultClass
     * @param result
     * @return
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        // resultType is used rather than resultClass, so generic targets keep their type
        // arguments.
        return GsonHolder.getGson().fromJson(result, resultType);
    }

}
