/*
 * Sends GET requests and multipart POST requests through Apache Commons HttpClient with the stored
 * Cookie and User-Agent headers, returning the response body as a string. Each attempt builds a
 * fresh client and method, and only the cookie and userAgent fields carry state from one request
 * to the next. A failed attempt, meaning an I/O error or any status other than 200, is retried
 * with a one-second pause, for at most three attempts. Control characters are removed from the
 * returned body. After a successful post, the cookies sent are merged with those the response set,
 * and later requests send the result.
 */
package com.quavetix.android.app.plan.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Http工具类
 * 
 */
public class HttpUtils
{
    /**
     * Read timeout in milliseconds, 20 * 1000 = 20 seconds, set both on each client's connection
     * manager and on each method.
     */
    private static final int SO_TIMEOUT_MS = 20 * 1000;
    
    // 网络连接超时时间
    private static final int CONNECT_TIMEOUT_MS = 20 * 1000;
    
    // 重连次数
    private static final int MAX_RETRIES = 3;
    
    /**
     * Sent as the Cookie header on every request. After a successful post the cookies that response
     * sets are merged into it.
     */
    private String cookie = "";
    
    /**
     * Sent as the User-Agent header of every request that createPostMethod and createGetMethod
     * build.
     */
    private String userAgent = "";
    
    public static final String CHARSET = "UTF-8";
    
    /**
     * Both strings are put into the headers exactly as given; neither is checked or parsed here.
     */
    public HttpUtils(String cookie, String userAgent)
    {
        this.cookie = cookie;
        this.userAgent = userAgent;
    }
    

    /**
     * Replaces the Cookie header for later requests; a later successful post can overwrite it
     * again with merged cookies.
     */
    public void setCookie(String cookie)
    {
        this.cookie = cookie;
    }
    

    public String getCookie()
    {
        return cookie;
    }
    

    public void setUserAgent(String userAgent)
    {
        this.userAgent = userAgent;
    }
    
    /**
     * Every call makes a new client with its own cookie state and connection manager, so nothing
     * carries between attempts. DefaultHttpMethodRetryHandler adds the library's own retries of
     * recoverable I/O errors inside one attempt, beneath the retry loops of http_post and
     * http_get.
     */
    private static HttpClient createClient()
    {
        HttpClient httpclient = new HttpClient();
        httpclient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        httpclient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
                new DefaultHttpMethodRetryHandler());
        
        httpclient.getHttpConnectionManager().getParams()
                .setConnectionTimeout(CONNECT_TIMEOUT_MS);
        httpclient.getHttpConnectionManager().getParams()
                .setSoTimeout(SO_TIMEOUT_MS);
        // 设置返回字符串的字符集
        httpclient.getParams().setContentCharset(CHARSET);
        
        return httpclient;
    }
    
    /**
     * Builds a POST for url with the read timeout and the given Cookie and User-Agent headers;
     * http_post attaches the multipart body afterwards.
     */
    private static PostMethod createPostMethod(String url, String cookie, String userAgent)
    {
        PostMethod postMethod = new PostMethod(url);
        // 设置读取超时时间
        postMethod.getParams().setSoTimeout(SO_TIMEOUT_MS);
        postMethod.setRequestHeader("Connection", "Keep-Alive");
        postMethod.setRequestHeader("Cookie", cookie);
        postMethod.setRequestHeader("User-Agent", userAgent);
        return postMethod;
    }
    
    /**
     * Same headers and read timeout as createPostMethod, for a GET without a body.
     */
    private static GetMethod createGetMethod(String url, String cookie, String userAgent)
    {
        // get请求
        GetMethod getMethod = new GetMethod(url);
        // 设置读取超时时间
        getMethod.getParams().setSoTimeout(SO_TIMEOUT_MS);
        getMethod.setRequestHeader("Connection", "Keep-Alive");
        getMethod.setRequestHeader("Cookie", cookie); // 补上cookie
        getMethod.setRequestHeader("User-Agent", userAgent);
        return getMethod;
    }
    
    /**
     * Sends each param value as a text part and each file entry as a file part in one multipart
     * POST. A null map counts as empty. Returns the cleaned response body, or "" when every
     * attempt fails.
     */
    public String http_post(String url, Map<String, Object> param,
            Map<String, File> file)
    {
        String body = "";
        PostMethod postMethod = null;
        int pos = 0;
        
        int count = 0;
        // One slot per entry of both maps: two params and one file give three slots.
        Part[] parts = new Part[(param == null ? 0 : param.size())
                + (file == null ? 0 : file.size())];
        
        if (param != null)
        {
            // pos advances in the loop header, so it counts parts written across both loops and
            // the file loop continues from where this one stopped.
            for (Iterator<String> iterator = param.keySet().iterator(); iterator
                    .hasNext(); pos++)
            {
                String key = iterator.next();
                // String.valueOf turns each value into text, so a null value is sent as the text
                // "null" and numbers as their decimal form.
                parts[pos] = new StringPart(key, String.valueOf(param.get(key)),
                        CHARSET);
            }
            
        }
        if (file != null)
        {
            String key;
            for (Iterator<String> iterator = file.keySet().iterator(); iterator
                    .hasNext(); pos++)
            {
                key = iterator.next();
                try
                {
                    // A FileNotFoundException is only printed, and that file is left out of the
                    // post: its slot is reused and the unused end is cut off below.
                    parts[pos] = new FilePart(key, file.get(key));
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    // Undoes the pos++ the loop header runs next. Example: no params and files a,
                    // b, c with b missing give parts a and c, and pos ends at 2 of 3 slots.
                    pos--;
                }
            }
            // Runs only when file is non-null; with params alone every slot is already filled.
            parts = Arrays.copyOf(parts, pos);
        }
        
        // Each pass is one attempt; count rises only on failure and success leaves by break.
        // Failures 1 and 2 sleep and retry, and the third failure ends the loop at count 3.
        do
        {
            try
            {
                // A new client and method are built for each attempt, and the same parts array is
                // wrapped in a new MultipartRequestEntity each time.
                HttpClient httpclient = createClient();
                // 设置提交方式
                postMethod = createPostMethod(url, cookie, userAgent);
                // 加入请求值
                postMethod.setRequestEntity(new MultipartRequestEntity(parts,
                        postMethod.getParams()));
                // 执行请求
                int status = httpclient.executeMethod(postMethod);
                // 如果请求发送失败，则等待1秒然后重新连接
                if (status != HttpStatus.SC_OK)
                {
                    // Any status other than 200, including other 2xx codes and redirects, goes to
                    // the retry path like a network failure.
                    throw new HttpException("http post return error");
                }
                // 获取cookie信息
                else if (status == HttpStatus.SC_OK)
                {
                    // The client is new for this attempt, so its state holds only cookies it
                    // accepted from this response, not the ones sent in the header.
                    HttpState state = httpclient.getState();
                    Cookie allcookies[] = state.getCookies();
                    // The cookies sent keep their place unless the response sets one of the same
                    // name. mergedCookies starts as the literal "" and += creates a new string. The
                    // check below is false only when there were no cookies.
                    Map<String, String> kept = new LinkedHashMap<String, String>();
                    // The sent string is split on ';'; a piece with no '=' or starting with '=' is
                    // dropped. Example: "a=1; b=2" keeps keys a and b with values "a=1" and "b=2".
                    for (String sent : cookie.split(";"))
                    {
                        if (sent.indexOf('=') > 0)
                        {
                            kept.put(sent.substring(0, sent.indexOf('=')).trim(), sent.trim());
                        }
                    }
                    for (Cookie responseCookie : allcookies)
                    {
                        // Putting an existing name replaces its value but keeps its place in the
                        // LinkedHashMap. Example: sent "a=1;b=2" and response cookies b=3 and c=4
                        // give "a=1;b=3;c=4;".
                        kept.put(responseCookie.getName(), responseCookie.toString());
                    }
                    String mergedCookies = "";
                    for (String pair : kept.values())
                    {
                        // Cookies are joined as name=value plus ";", for example "a=1;b=2;".
                        mergedCookies += pair + ";";
                    }
                    if (mergedCookies != "")
                    {
                        cookie = mergedCookies;
                    }
                }
                // Read only after a 200; an IOException while reading is retried like a failed
                // request, though the cookie field may already hold the merged cookies.
                body = postMethod.getResponseBodyAsString();
                break;
            }
            catch (HttpException e)
            {
                // Pauses one second before the next attempt; after the third failure it prints the
                // trace instead, and the loop ends with body still "".
                count++;
                if (count < MAX_RETRIES)
                {
                    try
                    {
                        // An interrupt during the pause is swallowed, so the retry still goes
                        // ahead and the thread's interrupt status stays cleared.
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e1)
                    {
                    }
                }
                else
                {
                    e.printStackTrace();
                }
            }
            catch (IOException e)
            {
                // Same handling as the HttpException branch, which must come first because
                // HttpException is a subclass of IOException.
                count++;
                if (count < MAX_RETRIES)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e1)
                    {
                    }
                }
                else
                {
                    e.printStackTrace();
                }
            }
            finally
            {
                // Runs after every attempt, success or failure, so each method's connection is
                // released before the next attempt or the return.
                if (postMethod != null)
                {
                    postMethod.releaseConnection();
                }
            }
        } while (count < MAX_RETRIES);
        // \p{Cntrl} matches characters 0 to 31 and 127, so line breaks and tabs in the body are
        // removed too.
        body = body.replaceAll("\\p{Cntrl}", "");
        return body;
    }
    
    /**
     * Same retry flow as http_post for a GET without a body; the cookie field is sent but never
     * updated from the response.
     */
    public String http_get(String url)
    {
        String body = "";
        GetMethod getMethod = null;
        int count = 0;
        do
        {
            try
            {
                HttpClient httpclient = createClient();
                // 设置提交方式
                getMethod = createGetMethod(url, cookie, userAgent);
                // 执行请求
                int status = httpclient.executeMethod(getMethod);
                // 如果请求发送失败，则等待1秒然后重新连接
                if (status != HttpStatus.SC_OK)
                {
                    throw new HttpException("http get return error");
                }
                // Only reached on a 200; a read failure here leaves body as "" and retries.
                body = getMethod.getResponseBodyAsString();
                break;
            }
            
            catch (HttpException e)
            {
                count++;
                if (count < MAX_RETRIES)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e1)
                    {
                    }
                }
                else
                {
                    e.printStackTrace();
                }
            }
            catch (IOException e)
            {
                count++;
                if (count < MAX_RETRIES)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e1)
                    {
                    }
                }
                else
                {
                    e.printStackTrace();
                }
            }
            finally
            {
                if (getMethod != null)
                {
                    getMethod.releaseConnection();
                }
            }
        } while (count < MAX_RETRIES);
        // Also applied to the "" left when every attempt fails.
        body = body.replaceAll("\\p{Cntrl}", "");
        return body;
    }
    
}
