/*
 * Checks RetrofitUtil.post end to end against a MockWebServer. It covers the method, path, common
 * headers and form body sent, and which IConn callback fires for each kind of reply. A resultcode
 * of "1" gives success the desc.items object as a JSON string. Code "9" gives failed the parsed
 * ResultVo. An HTML body or a server that is shut down gives failed a null.
 */
package kr.co.solnelix.members.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kr.co.solnelix.members.dto.ResultVo;
import kr.co.solnelix.members.dto.version.MobileVersionCheckAugIn;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() {
        System.setProperty("members.baseUrl", server.url("/").toString());
    }

    /** Posts the version check and gives back what reached the listener: the items JSON, a ResultVo or null. */
    private Object post(String body) throws Exception {
        if (body != null) server.enqueue(new MockResponse().setBody(body));
        CompletableFuture<Object> answer = new CompletableFuture<>();
        RetrofitUtil.post(ApiInfo.MOBILE_VERSION_CHECK_AUG, new MobileVersionCheckAugIn(), new IConn() {
            @Override public void success(String result) { answer.complete(result); }
            @Override public void failed(ResultVo result) { answer.complete(result); }
        });
        // get throws TimeoutException if neither callback fires within 15 seconds, so a missing
        // callback fails the test instead of hanging it.
        return answer.get(15, TimeUnit.SECONDS);
    }

    @Test
    public void successSendsTheCommonHeadersAndFieldsAndGivesTheItems() throws Exception {
        assertEquals("{\"apvr_version_name\":\"1.0.0\"}",
                post("{\"result\":{\"resultcode\":\"1\"},\"desc\":{\"items\":{\"apvr_version_name\":\"1.0.0\"}}}"));

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/" + ApiInfo.MOBILE_VERSION_CHECK_AUG, request.getPath());
        assertEquals("ANDROID", request.getHeader("separatorDevice"));
        assertEquals("1.0.0", request.getHeader("appVersion"));
        assertEquals("Y", request.getHeader("cipherApplyYN"));
        assertEquals("Android", request.getHeader("User-Agent"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("data=", request.getBody().readUtf8());
    }

    @Test
    public void anotherResultCodeOrABadBodyOrNoServerFails() throws Exception {
        ResultVo refused = (ResultVo) post("{\"result\":{\"resultcode\":\"9\"},\"desc\":{}}");
        assertEquals("9", refused.getResultcode());

        assertNull(post("<html>error</html>"));

        // Nothing is queued and the server is shut down, so the call cannot connect and failed
        // receives null.
        server.shutdown();
        assertNull(post(null));
    }
}
