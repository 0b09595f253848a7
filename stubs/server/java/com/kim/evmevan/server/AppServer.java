/*
 * Every request passes through dispatch, which holds the instance lock and first lets the state
 * release due locks and run overdue draws. It then serves a stored file, an HTML page or a 404 for
 * paths outside api/; for api/ paths it parses the parameters, finds the caller from the
 * Authorization header or else a token parameter, and switches on the path to one AppServerState
 * method. A Failure thrown anywhere in that chain becomes the refusal envelope, so handlers report
 * errors only by throwing it. The static test helpers lock the same running instance, so they
 * never interleave with a request, and they need start to have run first because running stays
 * null until then.
 */
package com.kim.evmevan.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's server (AppConfig.getAppUrl, getWebUrl, getExplorerUrl), which can't be had here: an
 * okhttp3 mockwebserver Dispatcher on 127.0.0.1 that answers the endpoints of the Retrofit interfaces in app.api
 * in the envelope ApiData reads ({"errCode":0,"retCode":0,"msg":"success","data":...}; a refusal has a non-zero
 * errCode and its msg, 152 meaning a missing or expired token), from the state in {@link AppServerState}.
 * It also serves the uploaded files and the seed's placeholder pictures, and plain pages for the web and explorer
 * URLs. Each request is logged.
 * <p>
 * {@link #start()} starts it once on a free port and points the app at it through the system properties that
 * AppConfig reads: evmevan.appUrl (the base URL), evmevan.webUrl (base + "web/") and evmevan.explorerUrl
 * (base + "explorer?").
 */
public class AppServer extends Dispatcher {

    public static final String APP_URL = "evmevan.appUrl";
    public static final String WEB_URL = "evmevan.webUrl";
    public static final String EXPLORER_URL = "evmevan.explorerUrl";

    /** Endpoints answered without a token; the others refuse a request without a valid one. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "api/memberCheck/countryCode.jhtml", "api/common/message.jhtml", "api/userLogin/v1/memberLogin.jhtml",
            "api/common/checkVersion.jhtml", "api/appFlash/informationList.jhtml",
            "api/appFlash/informationBannerList.jhtml", "api/appFlash/applicationList.jhtml",
            "api/appFlash/appFlashReviewById.jhtml", "api/evmevanToken/v1/getUserActions.jhtml",
            "api/evmevanToken/v1/getAccountBalances.jhtml", "api/evmevanToken/v1/getSignParams.jhtml",
            "api/evmevanToken/v1/buildTransferExtBin.jhtml", "api/evmevanToken/v1/pushTransaction.jhtml"));

    private static AppServer running;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    final String baseUrl;
    final AppServerState state;

    private AppServer() {
        server.setDispatcher(this);
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        state = new AppServerState(baseUrl);
    }

    /** Starts the server unless it runs already, points the app at it and returns its base URL. */
    public static synchronized String start() {
        if (running == null) {
            running = new AppServer();
            System.out.println("AppServer: listening at " + running.baseUrl);
        }
        System.setProperty(APP_URL, running.baseUrl);
        System.setProperty(WEB_URL, running.baseUrl + "web/");
        System.setProperty(EXPLORER_URL, running.baseUrl + "explorer?");
        return running.baseUrl;
    }

    /** The last code sent to that phone or email and not used yet, or null: what the phone or mailbox would show. */
    public static String codeSentTo(String phoneOrEmail) {
        synchronized (running) {
            return running.state.codeSentTo(phoneOrEmail);
        }
    }

    /** The reviewer's decision on the certification that the account of that phone or email waits for. */
    public static void reviewCertification(String phoneOrEmail, boolean passed, String remark) {
        synchronized (running) {
            running.state.review(running.state.byContact(phoneOrEmail), passed, remark);
        }
    }

    /** The account of that phone or email as the server holds it (its login answer and member info), or null. */
    public static Map<String, Object> account(String phoneOrEmail) {
        synchronized (running) {
            AppServerState.Account a = running.state.byContact(phoneOrEmail);
            if (a == null) return null;
            Map<String, Object> account = running.state.account(a);
            account.putAll(running.state.memberInfo(a));
            return account;
        }
    }

    /** The feedback received so far, oldest first. */
    public static List<Map<String, Object>> feedbacks() {
        synchronized (running) {
            return new java.util.ArrayList<>(running.state.feedbacks);
        }
    }

    /** Ends the draw period now, as drawPeriodSeconds passing would: the node draw runs on the locks held at this time. */
    public static void drawNow() {
        synchronized (running) {
            running.state.lastDraw = AppServerState.now();
            running.state.draw(running.state.lastDraw);
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        System.out.println("AppServer: " + request.getMethod() + " /" + path);
        state.tick();
        if (path.startsWith("files/") && state.files.containsKey(path.substring(6))) {
            return new MockResponse().setHeader("Content-Type", state.fileTypes.get(path.substring(6)))
                    .setBody(new Buffer().write(state.files.get(path.substring(6))));
        }
        if (!path.startsWith("api/")) {
            String page;
            try {
                page = page(path, url);
            } catch (AppServerState.Failure failure) {
                page = null;
            }
            return page == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page);
        }
        Map<String, Object> envelope = new HashMap<>();
        try {
            Map<String, String> params = new HashMap<>();
            Object[] file = params(request, params);
            String token = request.getHeader("Authorization");
            AppServerState.Account me = state.byToken(token != null && !token.isEmpty() ? token : params.get("token"));
            if (me == null && !PUBLIC.contains(path)) {
                throw new AppServerState.Failure(AppServerState.LOGIN_EXPIRED, "登录过期，请重新登录");
            }
            envelope.put("data", answer(path, params, me, file));
            envelope.put("errCode", 0);
            envelope.put("msg", "success");
        } catch (AppServerState.Failure failure) {
            envelope.put("errCode", failure.code);
            envelope.put("msg", failure.getMessage());
        }
        envelope.put("retCode", 0);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(envelope));
    }

    private Object answer(String path, Map<String, String> p, AppServerState.Account me, Object[] file) {
        AppServerState s = state;
        switch (path) {
            case "api/memberCheck/countryCode.jhtml": return s.countries();
            case "api/common/message.jhtml": s.sendCode(AppServerState.need(p, "userName")); return null;
            case "api/memberCheck/sendEmailAndMobileCode.jhtml": s.sendCodeToAccount(me); return null;
            case "api/userLogin/v1/memberLogin.jhtml": return s.login(p);
            case "api/userLogin/memberLogout.jhtml": s.logout(me); return null;
            case "api/userLogin/memberDestory.jhtml": s.destroy(me, p); return null;
            case "api/memberCenter/valideCode.jhtml": s.validateCode(me, p); return null;
            case "api/memberCenter/binding.jhtml": s.bind(me, p); return null;
            case "api/memberCenter/unBundling.jhtml": s.unbind(me, p); return null;
            case "api/memberCenter/getMemberInfo.jhtml": return s.memberInfo(me);
            case "api/memberCenter/changeProfile.jhtml": s.changeProfile(me, p); return null;
            case "api/memberCenter/setInvitationCode.jhtml": s.setInvitationCode(me, p); return null;
            case "api/common/feedback.jhtml": s.feedback(me, p); return null;
            case "api/file/uploadImg.jhtml": return s.upload((byte[]) file[0], (String) file[1], (String) file[2]);
            case "api/memberCenter/bitRcertification.jhtml": return s.certify(me, p);
            case "api/memberCenter/bitRcertificateInfo.jhtml": return s.certificateInfo(me);
            case "api/wallet/computePowerDetail.jhtml": return s.computePowerDetail(me);
            case "api/wallet/v1/getRechargeAddress.jhtml": return AppServerState.obj("address", me.rechargeAddress);
            case "api/wallet/busToLocked.jhtml": s.lockGeneral(me, p); return null;
            case "api/wallet/busLocked.jhtml": return s.lockedInfo(me, p);
            case "api/wallet/transRecord.jhtml": return s.transRecords(me, p);
            case "api/wallet/transDetail.jhtml": return s.transDetail(me, p);
            case "api/wallet/transferBr.jhtml": s.transferBr(me, p); return null;
            case "api/wallet/v2/withdraw.jhtml": s.withdraw(me, p); return null;
            case "api/wallet/currencyList.jhtml": return s.currencyList(me);
            case "api/wallet/currencyDetail.jhtml": return s.currencyDetail(me, p);
            case "api/evmevanToken/v1/getAllTokens.jhtml": return s.allTokens(me);
            case "api/evmevanToken/v1/updateAccountTokens.jhtml": s.updateAccountTokens(me, p); return null;
            case "api/evmevanToken/v1/publicKeyUnbind.jhtml": s.unbindPublicKey(me, p); return null;
            case "api/evmevanToken/v1/createAddress.jhtml": return s.createAddress(me, p);
            case "api/evmevanToken/v1/getUserActions.jhtml": return s.userActions(p);
            case "api/evmevanToken/v1/getAccountBalances.jhtml": return s.accountBalances(p);
            case "api/evmevanToken/v1/getSignParams.jhtml": return s.signParams();
            case "api/evmevanToken/v1/buildTransferExtBin.jhtml": return s.buildTransferExtBin(p);
            case "api/evmevanToken/v1/pushTransaction.jhtml": return s.pushTransaction(p);
            case "api/evmevanToken/v1/getNeedSignApplyIssueTrx.jhtml": return s.needSignIssue(me, true);
            case "api/evmevanToken/v1/getNeedSignUnApplyIssueTrx.jhtml": return s.needSignIssue(me, false);
            case "api/bits/bpNodeBitsList.jhtml": return s.nodeList(me);
            case "api/bits/addOldBitsToLocked.jhtml":
            case "api/bits/addBitsToLocked.jhtml": s.lockNodes(me, p); return null;
            case "api/bits/getAllBitsDetails.jhtml": return s.allBitsDetails(me);
            case "api/bits/getBitsDetailsByNodeId.jhtml": return s.bitsDetailsByNode(me, p);
            case "api/memberLuckyguy/bitsMining.jhtml": return s.bitsMining(me);
            case "api/memberLuckyguy/getTotalLuckyAmount.jhtml": return AppServerState.obj("totalLuckyAmount", s.totalEarned(me).doubleValue());
            case "api/memberLuckyguy/earningsSignificantly.jhtml": return s.yesterday(me);
            case "api/memberLuckyguy/getLuckyDayList.jhtml": return s.report(me, 0);
            case "api/memberLuckyguy/getLuckyWeekList.jhtml": return s.report(me, 1);
            case "api/memberLuckyguy/getLuckyMonthList.jhtml": return s.report(me, 2);
            case "api/memberTask/taskList.jhtml": return s.taskList(me);
            case "api/memberTask/finishTaskList.jhtml": return s.finishedTasks(me, p);
            case "api/appFlash/appFlashReviewById.jhtml": return s.flashDetail(me, p);
            case "api/appFlashReview/review.jhtml": return s.submitReview(me, p);
            case "api/appFlash/informationList.jhtml": return s.articleList(p);
            case "api/appFlash/informationBannerList.jhtml": return s.banners();
            case "api/appFlash/applicationList.jhtml": return s.applications();
            case "api/index/appIndex.jhtml": return s.home(me);
            case "api/common/checkVersion.jhtml": return s.checkVersion(p);
            default: throw new AppServerState.Failure(AppServerState.NOT_FOUND, "接口不存在 " + path);
        }
    }

    /**
     * Reads the query, form fields and multipart parts into params; returns the uploaded file as
     * {bytes, file name, content type}, or nulls.
     */
    private static Object[] params(RecordedRequest request, Map<String, String> params) {
        Object[] file = new Object[3];
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) params.put(name, url.queryParameter(name));
        MediaType type = request.getHeader("Content-Type") == null ? null : MediaType.parse(request.getHeader("Content-Type"));
        try {
            if (type != null && "multipart".equals(type.type())) {
                MultipartReader reader = new MultipartReader(request.getBody(), type.parameter("boundary"));
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = disposition == null ? "" : field(disposition, "name");
                    if (disposition != null && disposition.contains("filename=")) {
                        file[0] = part.body().readByteArray();
                        file[1] = field(disposition, "filename");
                        file[2] = part.headers().get("Content-Type");
                    } else {
                        params.put(name, part.body().readUtf8());
                    }
                }
            } else {
                for (String pair : request.getBody().readUtf8().split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals <= 0) continue;
                    params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new AppServerState.Failure(AppServerState.BAD_PARAM, "请求无效");
        }
        return file;
    }

    private static String field(String disposition, String name) {
        for (String piece : disposition.split(";")) {
            String trimmed = piece.trim();
            if (trimmed.startsWith(name + "=")) return trimmed.substring(name.length() + 1).replace("\"", "");
        }
        return "";
    }

    /** A plain page for the web URLs: an article, an explorer lookup of a transaction, or the name of the page. */
    private String page(String path, HttpUrl url) {
        String title;
        StringBuilder body = new StringBuilder();
        if (path.startsWith("web/article/")) {
            AppServerState.Article article = state.article(path.substring("web/article/".length()));
            title = AppServerState.str(article.seed, "title");
            body.append("<p>").append(escape(AppServerState.str(article.seed, "content"))).append("</p>");
        } else if (path.equals("explorer")) {
            String sn = url.queryParameter("message") == null ? "" : url.queryParameter("message");
            title = "交易 " + sn;
            for (List<Map<String, Object>> list : state.actions.values()) {
                for (Map<String, Object> action : list) {
                    if (sn.equals(action.get("trx_id")) && ((Integer) action.get("type")) == 1) {
                        body.append("<p>").append(escape(action.get("from") + " → " + action.get("to") + " "
                                + action.get("quantity") + " " + action.get("symbolCode"))).append("</p>");
                    }
                }
            }
            if (body.length() == 0) body.append("<p>未找到该交易</p>");
        } else if (path.startsWith("web/")) {
            title = "Evmevan";
            body.append("<p>").append(escape(path.substring(4))).append("</p>");
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
