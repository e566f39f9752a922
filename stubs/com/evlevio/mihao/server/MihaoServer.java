// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/..., which can't be had): a
// small HTTP server on this machine. It reads what communication.request.Request posts (the op
// code and fields of the JSON body, decrypted with Base64Utils when the URL says encrypted=true),
// answers each op a job uses in the form its Response class parses, and encrypts the reply the
// same way. Answers come from the requests and what the server holds; catalogue data comes from
// the JSON files of its data folder. Start it alone with:
//   java -cp "target/classes:$(cat target/cp.txt)" com.evlevio.mihao.server.MihaoServer [port [data folder]]
// (default port 8081, default folder stubs/com/evlevio/mihao/server/data).
package com.evlevio.mihao.server;

import com.evlevio.mihao.common.util.Base64Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class MihaoServer {

    static final String DEFAULT_DATA = "stubs/com/evlevio/mihao/server/data";
    /** Where the city chooser's qryOrganization is registered. */
    private static final String CITIES = "qryOrganization/cities";

    private static MihaoServer running;

    private final HttpServer http;
    private final AccountOps accounts;
    private final ShellOps shell;
    private final Map<String, Function<Call, JsonElement>> ops = new HashMap<>();
    private final Set<String> xmlOps = new HashSet<>();
    /** Ops whose answer is the members of responseData rather than its data. */
    private final Set<String> bodyOps = new HashSet<>();

    private MihaoServer(int port, File dataDir) throws IOException {
        Catalogue catalogue = new Catalogue(dataDir);
        accounts = new AccountOps(catalogue);
        CatalogueOps shop = new CatalogueOps(catalogue);
        XiaohaoOps xiaohao = new XiaohaoOps(catalogue, accounts);

        json("ywSmsSend", accounts::smsSend);
        json("getRandom", accounts::getRandom);
        xml("getRandomInfo", accounts::getRandomInfo);
        xml("ywValidateSmsCode", accounts::validateSmsCode);
        json("ywUserRegister", accounts::register);
        json("ywUserLogin", accounts::userLogin);
        json("ywPasswordReset", accounts::passwordReset);
        xml("resetPswInfo", accounts::resetPswInfo);
        json("login", accounts::login);
        json("logout", accounts::logout);
        json("editNickName", accounts::editNickName);
        json("queryPhoneSections", accounts::phoneSections);
        xml("ywUserRemove", accounts::removeUser);
        json("upLoadHeadImg", accounts::uploadHeadImg);
        xml("custIdInfo", accounts::custIdInfo);
        xml("getMessageList", accounts::messages);

        json("queryadlist", shop::adList);
        json("getUnreadNotice", shop::unreadNotices);
        json("getUnreadNoticeCount", shop::unreadNoticeCount);
        json("changeNoticeStatus", shop::markNotice);
        json("querySkin", shop::skins);

        json("xhMainInfo", xiaohao::mainInfo);
        json("xhSelectionList", xiaohao::selectionList);
        json("xhProductInfo", xiaohao::productInfo);
        json("xhCreateOrder", xiaohao::createOrder);
        json("submitOrder", xiaohao::submitOrder);
        json("qryOrderList", xiaohao::orderList);
        json("isOntheway", xiaohao::onTheWay);
        xml("cancelOrder", xiaohao::cancelOrder);
        xml("xhCancellation", xiaohao::cancellation);
        xml("xhSetOpen", xiaohao::setOpen);
        json("xhIsOpen", xiaohao::isOpen);
        json("xhDial", xiaohao::dial);
        json("callRecords", xiaohao::callRecords);
        json("xhSendSms", xiaohao::sendSms);
        json("unReadList", xiaohao::unreadList);
        json("unReadDetail", xiaohao::unreadDetail);
        json("readed", xiaohao::readed);
        json("repairInvoice", xiaohao::repairInvoice);
        json("qryDistinguishCall", xiaohao::distinguishCall);
        json("distinguishCall", xiaohao::editDistinguishCall);
        json("xhQueryOnOrOff", xiaohao::queryDisturb);
        xml("xhSetOnOrOff", xiaohao::setDisturb);
        json("xhQueryUsedDays", xiaohao::usedDays);
        body("xh6MonthUsedInfo", xiaohao::sixMonthUsedInfo);
        json("xhUseDetails", xiaohao::useDetails);
        json("delCallRecords", xiaohao::deleteRecords);

        XhHomeOps home = new XhHomeOps(catalogue);
        json("feedback", home::feedback);
        json("qryShareUrl", home::shareUrl);

        IdentityOps identity = new IdentityOps(accounts);
        json("qryAuthVerifica", identity::query);
        json("authVerifica", identity::verify);
        HuoTiOps huoTi = new HuoTiOps(accounts);
        json("upLoadIdCard", call -> huoTi.holds(call.get("OrderId")) ? huoTi.uploadIdCard(call) : identity.uploadIdCard(call));
        json("upLoadIdLiving", call -> huoTi.holds(call.get("orderId")) ? huoTi.uploadLiving(call) : identity.uploadLiving(call));
        json("custAuth", huoTi::custAuth);
        json("huoTiCode", huoTi::code);
        json("qryHuoTi", huoTi::query);
        json("huoTiAuth", huoTi::auth);
        json("huoTiBinding", call -> huoTi.holds(call.get("orderId")) ? huoTi.binding(call) : xiaohao.rebind(call));
        xiaohao.photosPass = identity::passes;
        huoTi.givenIdentity = identity::given;
        json("ywUserAuthenticate", identity::authenticate);

        ShopOps numberShop = new ShopOps(catalogue, accounts);
        xml("qryNumByCnl", numberShop::numbersByChannel);
        xml("qryPhoneNumberBd", numberShop::numbersForProduct);
        xml("qryPhoneNumberCard", numberShop::numbersForProduct);
        xml("qryPhoneNumberJK", numberShop::numbersForProduct);
        xml("getRcdNumber", numberShop::recommendedNumbers);
        xml("qry4gNumArea", numberShop::areas4g);
        xml("qryPackageUni", numberShop::packages);
        xml("UimCardSize", numberShop::uimCardSizes);
        xml("getPrestores", numberShop::prestores);
        xml("getPrestoresJK", numberShop::prestores);
        xml("getConsigneeAddress", numberShop::consigneeAddresses);
        xml("addComConsigneeAddress", numberShop::addConsigneeAddress);
        for (String code : new String[] {"submitOrderUni", "submitOrderBd", "submitOrderGR", "submitOrderJK", "submitOrderCLD"}) {
            xml(code, numberShop::submitOrder);
        }

        PayOps pay = new PayOps(catalogue, id -> xiaohao.payable(id) != null ? xiaohao.payable(id) : numberShop.payable(id));
        json("qryOrderInfo", call -> pay.holds(call.get("orderId", "OrderId")) ? pay.orderInfo(call)
                : numberShop.holds(call.get("orderId", "OrderId")) ? numberShop.orderInfo(call) : xiaohao.orderInfo(call));
        json("qryRechargeInfo", pay::orderInfo);
        json("qryDiscount", pay::discounts);
        json("bankCardInfo", pay::bankCardInfo);
        xml("BuyCard", pay::buyCard);
        xml("CardBuyInfo", pay::cardBuyInfo);
        xml("FCInfo", pay::fcInfo);
        json("qryPayment2", pay::payments);
        xml("qryPayMethod", pay::payMethods);
        json("payOrderAli", pay::payOrderAli);
        json("wxPay", pay::wxPay);
        json("getLocationByphoneNbrInfo", shop::location);

        LteOps lte = new LteOps(catalogue, accounts);
        xml("4gllbSalesList", lte::salesList);
        json("4gllbOrder", lte::order);

        VirtualOps virtual = new VirtualOps(catalogue, accounts);
        xml("getVirtualNo", virtual::getVirtualNo);
        xml("applyVirtualNo", virtual::applyVirtualNo);
        xml("unsubcribeVirtualNo", virtual::unsubscribe);
        xml("queryCallIn", virtual::queryCallIn);
        xml("setCallIn", virtual::setCallIn);
        xml("queryCallTime", virtual::queryCallTime);
        xml("addCallTime", virtual::addCallTime);
        xml("delCallTime", virtual::delCallTime);
        xml("qryBdSalesComInfo", virtual::salesComInfo);

        shell = new ShellOps(catalogue, accounts);
        xml("getSingle", shell::single);
        json("managePageUrl", shell::pageUrl);
        xml("custServiceAreaCode", shell::serviceArea);
        xml("hdEventList", shell::events);
        xml("addShareInfo", shell::addShare);
        xml("getPush", shell::push);
        json("versionUpdateInfo", shell::release);
        xml("serviceList", shell::services);
        xml("bussSub", shell::subscribe);
        xml("bussHistory", shell::history);
        xml("4gPackage", shell::packages);
        xml("qryOrganization", shell::organizations);
        json(CITIES, shell::cities);
        xml("qryBroadbandInfo", shell::broadband);
        xml("qryAwards", shell::awards);
        xml("getAwardConfig", shell::awardConfig);
        xml("getRandom2", shell::awardCode);
        xml("getAward", shell::claim);
        xml("relationRefereeCode", shell::referee);
        xml("signScore", shell::signScore);
        xml("ppaccuFlowInfo", shell::flowInfo);
        xml("qryFlowRemindStateInfo", shell::flowRemind);
        xml("hgoYyLlDx", shell::flowBalance);
        xml("hgoBillInfo", shell::bill);
        xml("hgo4GLevel", shell::level4g);
        xml("hgoVipLevel", shell::vipLevel);
        xml("queryCanuse", shell::usableBalance);
        xml("queryBillInfoUser", shell::billItems);
        xml("addressBookUpLoad", shell::uploadAddressBook);
        xml("bankTelePayment", pay::bankTelePayment);
        shell.credit = pay::credit;

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/mh-api/", this::handle);
        http.createContext("/mh-api/headImg/", this::headImage);
        http.createContext("/mh-api/icon/", this::icon);
        http.createContext("/mh-api/apk/", exchange -> apk(exchange, new File(dataDir, "apk")));
        http.createContext("/mh-api/payment/notify", exchange -> paymentNotice(exchange, pay, xiaohao, numberShop));
        accounts.base = "http://127.0.0.1:" + http.getAddress().getPort();
        pay.base = accounts.base;
    }

    /**
     * Starts the server on port (0 = a free one) with catalogue files from dataDir (null = the
     * default folder), replacing one this method started before; returns the port it listens on.
     */
    public static synchronized int start(int port, String dataDir) throws IOException {
        stop();
        running = new MihaoServer(port, new File(dataDir == null ? DEFAULT_DATA : dataDir));
        running.http.start();
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The verification code last sent to phone (what the phone would have received), or null. */
    public static synchronized String sentCode(String phone) {
        synchronized (running) {
            return running.accounts.sentCode(phone);
        }
    }

    /** The platforms phone reported shares to (addShareInfo), in order. */
    public static synchronized List<String> sharedTo(String phone) {
        synchronized (running) {
            return running.shell.shares(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081, args.length > 1 ? args[1] : null);
        System.out.println("[mihao server] listening on http://127.0.0.1:" + port + "/mh-api/");
    }

    private void json(String code, Function<Call, JsonElement> op) {
        ops.put(code, op);
    }

    private void xml(String code, Function<Call, JsonElement> op) {
        ops.put(code, op);
        xmlOps.add(code);
    }

    private void body(String code, Function<Call, JsonObject> op) {
        ops.put(code, op::apply);
        bodyOps.add(code);
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean encrypted = String.valueOf(exchange.getRequestURI().getQuery()).contains("encrypted=true");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        synchronized (this) {
            reply = answer(body, encrypted);
        }
        byte[] bytes = (encrypted ? Base64Utils.encrypt(reply) : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Alipay's payment notice (a form post to the notify_url of the order string): "success" once the order is paid. */
    private void paymentNotice(HttpExchange exchange, PayOps pay, XiaohaoOps xiaohao, ShopOps numberShop) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer = "success";
        synchronized (this) {
            try {
                String orderId = pay.notify(form);
                if (!xiaohao.paid(orderId)) {
                    numberShop.paid(orderId);
                }
            } catch (Reply.Refused refused) {
                answer = "fail";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A head image uploaded with upLoadHeadImg, by the address custIdInfo gives. */
    private void headImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] image;
        synchronized (this) {
            image = accounts.headImage(path.substring(path.lastIndexOf('/') + 1));
        }
        exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (image != null) {
                out.write(image);
            }
        }
    }

    /** A client package release.json names, from the data folder's apk folder. */
    private void apk(HttpExchange exchange, File dir) throws IOException {
        File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
        byte[] apk = file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : null;
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (apk != null) {
                out.write(apk);
            }
        }
    }

    /** Art the catalogue names (package icons ...): the real art can't be had, so a plain orange square. */
    private void icon(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(72, 72, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF68400));
        g.fillRect(0, 0, 72, 72);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private String answer(String body, boolean encrypted) {
        Call call;
        try {
            call = new Call(encrypted ? Base64Utils.decrypt(body) : body);
        } catch (RuntimeException e) {
            return Reply.headerFailure("9001", "请求无法解析");
        }
        // The city chooser's qryOrganization (no cityCode field) is answered in JSON, apart from the areas.
        String code = "qryOrganization".equals(call.code) && !call.has("cityCode") ? CITIES : call.code;
        Function<Call, JsonElement> op = ops.get(code);
        if (op == null) {
            return Reply.headerFailure("9999", "不支持的操作" + call.code);
        }
        boolean xml = xmlOps.contains(code);
        try {
            JsonElement data = op.apply(call);
            if (bodyOps.contains(code)) {
                return Reply.jsonBody((JsonObject) data);
            }
            return xml ? Reply.xml(Reply.OK, "成功", (JsonObject) data) : Reply.json(Reply.OK, "成功", data);
        } catch (Reply.Refused refused) {
            if (refused.header) {
                return Reply.headerFailure(refused.code, refused.getMessage());
            }
            return xml ? Reply.xml(refused.code, refused.getMessage(), refused.data)
                    : Reply.json(refused.code, refused.getMessage(), refused.data);
        } catch (RuntimeException e) {
            // Input the op can't use (a missing or malformed field) gets the failure reply.
            e.printStackTrace();
            return Reply.headerFailure("9001", "请求无法解析");
        }
    }
}
