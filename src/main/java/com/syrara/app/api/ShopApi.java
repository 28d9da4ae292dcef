/*
 * Wraps each merchant-side server endpoint in one blocking method that turns its arguments into a
 * signed GET or multipart request and turns the reply into a StatusInfo or a list of model
 * objects. The constructor copies device and login values from two SharedPreferences files into
 * fields. buildUrl puts those values in front of every request, together with the region name, the
 * current coordinates and a millisecond timestamp, and then adds the endpoint's own parameters.
 * Each method hashes that relative URL into a sign parameter, adds the fixed base address in
 * front, sends it through ApiClient and passes the reply text to ApiClient.parseResponse. List
 * methods parse the payload held in getRemark into model objects. Every method returns null when
 * any step throws.
 */
package com.syrara.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrara.app.app.YycApplication;
import com.syrara.app.model.CostInfo;
import com.syrara.app.model.MessageInfo;
import com.syrara.app.model.ShopInfo;
import com.syrara.app.model.NameValuePair;
import com.syrara.app.model.QuestionInfo;
import com.syrara.app.model.StandardProduct;
import com.syrara.app.model.ArticleInfo;
import com.syrara.app.model.AccountEntry;
import com.syrara.app.model.CommentInfo;
import com.syrara.app.model.ServiceOrder;
import com.syrara.app.model.DemandInfo;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.model.ProductInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.UrlEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家端接口请求类
 */
public class ShopApi {

    /**
     * Kept for the whole life of the object because buildUrl passes it to AppUtils.getRegionName
     * on every request, not only during construction.
     */
    private Context context;
    /**
     * Handle to the "sys_version" preferences file. The constructor reads the device values from
     * it, and getInitInfos writes the "_init" entry back through it.
     */
    private SharedPreferences spf;
    /**
     * sv, dv, imsi and imei are copied once from sys_version in the constructor and are an empty
     * string when the key is absent. buildUrl sends these copies on every request, so a value
     * saved to the file later only reaches requests made by a ShopApi created after that save.
     */
    private String sv = "";
    private String dv = "";
    private String imsi = "";
    private String imei = "";
    private String tx = "";
    private String userid = "";
    /**
     * Copied from "_token" in the login_user file at construction and sent as the token parameter
     * of every request. A token saved to that file afterwards is not seen by this instance until a
     * new ShopApi is built.
     */
    private String token = "";

    public static String lastCode = "";
    public static String lastErrMsg = "";

    /**
     * The constructor reads both preference files synchronously, so all header values are fixed
     * when it returns. Methods never re-read the files.
     */
    public ShopApi(Context context) {
        this.context = context;
        // Both files are opened in MODE_PRIVATE. getString falls back to "" for any missing key,
        // so a fresh install sends empty sv, dv, imsi and imei values rather than failing.
        spf = context.getSharedPreferences("sys_version",
                Context.MODE_PRIVATE);
        imsi = spf.getString("imsi", "");
        imei = spf.getString("imei", "");
        sv = spf.getString("sv", "");
        dv = spf.getString("dv", "");

        // Login data lives in a separate file from the device data. Only the token read here is
        // used when building requests.
        SharedPreferences spfUser = context.getSharedPreferences("login_user",
                Context.MODE_PRIVATE);
        userid = spfUser.getString("_userid", "");
        token = spfUser.getString("_token", "");
    }

    /**
     * 拼接接口地址和公共参数
     */
    private String buildUrl(String action, String param) {
        // Builds the relative request text without the base address or the sign. For example,
        // buildUrl("member/userinfo.html", "") yields
        // "member/userinfo.html?agentno=1&device=1&sv=…&dv=…&ut=2&imei=…&imsi=…&v=1&ucity=…&lng=…&lat=…&token=…&t=<ms>".
        // Every public method signs exactly this string, so the order of the appends below is part
        // of what gets signed.
        StringBuffer url = new StringBuffer();
        try {
            // action must be a path relative to the base address with no query of its own, because
            // "?" is added here and the common parameters follow it directly.
            url.append(action + "?");
            url.append("agentno=" + UrlEncoder.encode("1"));
            url.append("&device=" + UrlEncoder.encode("1"));
            url.append("&sv=" + UrlEncoder.encode(sv));
            url.append("&dv=" + UrlEncoder.encode(dv));
            // ut is the one common value written without UrlEncoder, as a fixed literal.
            url.append("&ut=2");
            url.append("&imei=" + UrlEncoder.encode(imei));
            url.append("&imsi=" + UrlEncoder.encode(imsi));
            url.append("&v=" + UrlEncoder.encode("1"));
            // The region name is looked up on every call, so it follows whatever
            // AppUtils.getRegionName returns at request time rather than at construction.
            url.append("&ucity=" + UrlEncoder.encode(AppUtils.getRegionName(context)));
            // longitude and latitude are read from static fields of YycApplication at call time,
            // and the + "" concatenation turns them into their decimal text before encoding.
            url.append("&lng=" + UrlEncoder.encode(YycApplication.longitude + ""));
            url.append("&lat=" + UrlEncoder.encode(YycApplication.latitude + ""));
            url.append("&token=" + UrlEncoder.encode(token));
            // The timestamp changes every millisecond, so two otherwise identical requests produce
            // different URLs and therefore different sign values.
            url.append("&t=" + UrlEncoder.encode(System.currentTimeMillis() + ""));
            // The endpoint's parameters are appended last and unchanged. The common block ends
            // without a separator, so param must start with "&" (or be "" for none), and any
            // encoding is the caller's job.
            url.append(param);
        } catch (Exception ex) {
        }
        // The caller gets only the relative part. The base address and "&sign=" are added
        // afterwards, outside the text that is signed.
        return url.toString();
    }

    /**
     * 获取初始化信息，成功时保存到本地
     */
    public StatusInfo getInitInfos() {
        // Unlike the other methods, this one has a side effect on success: the payload is saved
        // locally as well as returned.
        try {
            String res = buildUrl("baseinfo/initinfos.html", "");
            // The sign is computed over the relative URL returned by buildUrl:
            // AppUtils.buildSignature of it, then AppUtils.md5 of that. The base address and the
            // sign itself are not part of the signed text.
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + UrlEncoder.encode(signature + ""));
            // parseResponse turns the raw reply into the StatusInfo whose isEnabled and getRemark
            // drive all the decisions in this class.
            StatusInfo status = ApiClient.parseResponse(res);
            // Only an enabled status is saved, so a failed call leaves any earlier "_init" value
            // in place.
            if (status.isEnabled()) {
                SharedPreferences.Editor editor = spf.edit();
                // The remark text is written as is under "_init" in sys_version, overwriting the
                // previous value. commit writes synchronously before the method returns.
                editor.putString("_init", status.getRemark());
                editor.commit();
            }
            return status;
        } catch (Exception e) {
            // A network, parse or preference failure all end here, so null means "no status at
            // all", which is different from a status that is not enabled.
            return null;
        }
    }

    /**
     * 发送短信验证码
     */
    public StatusInfo sendSmsCode(String phone) {
        // The phone number is sent under the username key, the same key login and registerMember
        // use for the login name.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&username=" + UrlEncoder.encode(phone));
            String res = buildUrl("member/applysms.html", param.toString());
            // Signing must happen after buildUrl has appended every parameter, because the signed
            // text is exactly res. A parameter added to the URL after this line would be sent
            // outside the signed text.
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            // The parsed status is returned unchanged. Whether the code was sent is read by the
            // caller from isEnabled and getRemark.
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 登录
     */
    public StatusInfo login(String loginName, String password) {
        // The login name goes through UrlEncoder, while the password is replaced by AppUtils.md5
        // of its text before it joins the query.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&username=" + UrlEncoder.encode(loginName));
            // registerMember, resetPassword and changePassword hash passwords the same way, so a
            // password set through them is sent in the same form here.
            param.append("&password=" + AppUtils.md5(password));
            String res = buildUrl("member/login.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            // Nothing is stored on success: the token field and the login_user file are left
            // unchanged by this method, and the reply is only returned.
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 修改用户信息
     */
    public StatusInfo modifyUserInfo(String shopname, String account, String accountName) {
        // The shopname argument is sent under the nickname key, and account and accountName under
        // account and accountname. Changing a key name changes what the endpoint receives, not
        // just a label.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&nickname=" + UrlEncoder.encode(shopname));
            param.append("&account=" + UrlEncoder.encode(account));
            param.append("&accountname=" + UrlEncoder.encode(accountName));
            String res = buildUrl("member/modifyuserinfo.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 注册账号
     */
    public StatusInfo registerMember(String loginName, String password, String smsCode, String sid) {
        // Sends the login name, the hashed password, the sid and the SMS code. The code goes under
        // "sms" and the sid under "sid", the same pair of keys that changeTel and resetPassword
        // use.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&username=" + UrlEncoder.encode(loginName));
            param.append("&password=" + AppUtils.md5(password));
            param.append("&sid=" + UrlEncoder.encode(sid));
            param.append("&sms=" + UrlEncoder.encode(smsCode));
            String res = buildUrl("member/apply.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 添加商家日常花费
     */
    public StatusInfo addShopCost(String costTime, String fixedNames, String fixedCosts,
                                  String materialNames, String materialCosts) {
        // Fixed-cost and material-cost names and amounts each travel as one string per parameter,
        // so however several entries are combined inside a string is decided by the caller and
        // passed through unchanged.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&costtime=" + UrlEncoder.encode(costTime));
            param.append("&fixednames=" + UrlEncoder.encode(fixedNames));
            param.append("&fixedcosts=" + UrlEncoder.encode(fixedCosts));
            param.append("&materialnames=" + UrlEncoder.encode(materialNames));
            param.append("&materialcosts=" + UrlEncoder.encode(materialCosts));
            String res = buildUrl("shopdaily/addshopcost.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 客户日常列表
     */
    public StatusInfo getShopDailyList(String level, String typeId, String servicePrice, String sourceFrom, String startTime, String endTime) {
        // Takes the same six filters, under the same keys, as getShopDaily and exportShopDaily.
        // Only the endpoint differs, and the reply is returned as a raw StatusInfo rather than
        // parsed into a list.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&level=" + UrlEncoder.encode(level));
            param.append("&typeid=" + UrlEncoder.encode(typeId));
            param.append("&serviceprice=" + UrlEncoder.encode(servicePrice));
            param.append("&sourcefrom=" + UrlEncoder.encode(sourceFrom));
            param.append("&starttime=" + UrlEncoder.encode(startTime));
            param.append("&endtime=" + UrlEncoder.encode(endTime));
            String res = buildUrl("shopdaily/shopdailylist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 添加客户车辆
     */
    public StatusInfo addCar(String cusid,String cid, String level, String brandid, String buydate, String platenum, String mileage) {
        // Both cusid and cid are sent as separate keys, so callers must supply both; each is
        // encoded independently.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cusid=" + UrlEncoder.encode(cusid));
            param.append("&cid=" + UrlEncoder.encode(cid));
            param.append("&level=" + UrlEncoder.encode(level));
            param.append("&brandid=" + UrlEncoder.encode(brandid));
            param.append("&buydate=" + UrlEncoder.encode(buydate));
            param.append("&platenum=" + UrlEncoder.encode(platenum));
            param.append("&mileage=" + UrlEncoder.encode(mileage));
            String res = buildUrl("shopdaily/addcar.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 发布需求
     */
    public StatusInfo addDemand(String brandid, String expiretime, String pricetype,
                                String price, String regionid, String name, String usertel,
                                String typeid, String description) {
        // The order of the appends only fixes the order inside the query. Because the sign is
        // computed afterwards over the same text, any order is consistent as long as signing stays
        // last.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&brandid=" + UrlEncoder.encode(brandid));
            param.append("&expiretime=" + UrlEncoder.encode(expiretime));
            param.append("&pricetype=" + UrlEncoder.encode(pricetype));
            param.append("&price=" + UrlEncoder.encode(price));
            param.append("&regionid=" + UrlEncoder.encode(regionid));
            param.append("&name=" + UrlEncoder.encode(name));
            param.append("&usertel=" + UrlEncoder.encode(usertel));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&description=" + UrlEncoder.encode(description));
            String res = buildUrl("demand/add.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 编辑商品
     */
    public StatusInfo editProduct(String productid, String shopid, String productname,
                                  String fulldescription, String brandid, String typeid,
                                  String imageurl, String price, String faceprice, String attachid) {
        // Same parameter set as addProduct plus the product id, which is sent under the key pid
        // rather than productid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pid=" + UrlEncoder.encode(productid));
            param.append("&shopid=" + UrlEncoder.encode(shopid));
            param.append("&productname=" + UrlEncoder.encode(productname));
            param.append("&fulldescription=" + UrlEncoder.encode(fulldescription));
            param.append("&brandid=" + UrlEncoder.encode(brandid));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&imageurl=" + UrlEncoder.encode(imageurl));
            param.append("&price=" + UrlEncoder.encode(price));
            param.append("&faceprice=" + UrlEncoder.encode(faceprice));
            param.append("&attachid=" + UrlEncoder.encode(attachid));
            String res = buildUrl("product/edit.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 申请成为商家
     */
    public StatusInfo applyShop(String shopid, String shopname, String regionid, String shopaddr,
                                String shoptel, String shopdesc, String shoppic, String shoptype,
                                String slat, String slng, String shoptime) {
        // slat and slng are the shop coordinates supplied by the caller. They are separate from
        // the lat and lng that buildUrl adds from YycApplication's current position, and both
        // pairs appear in the same query.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&shopid=" + UrlEncoder.encode(shopid));
            param.append("&shopname=" + UrlEncoder.encode(shopname));
            param.append("&regionid=" + UrlEncoder.encode(regionid));
            param.append("&shopaddr=" + UrlEncoder.encode(shopaddr));
            param.append("&shoptel=" + UrlEncoder.encode(shoptel));
            param.append("&shopdesc=" + UrlEncoder.encode(shopdesc));
            param.append("&shoppic=" + UrlEncoder.encode(shoppic));
            param.append("&shoptype=" + UrlEncoder.encode(shoptype));
            param.append("&slat=" + UrlEncoder.encode(slat));
            param.append("&slng=" + UrlEncoder.encode(slng));
            param.append("&shoptime=" + UrlEncoder.encode(shoptime));
            String res = buildUrl("shop/apply.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 编辑客户
     */
    public StatusInfo addCustomer(String cid, String typenote, String brandid, String typeid,
                                  String price, String level, String sourcefrom, String customertel, String customerchat,
                                  String servicetime, String note, String customername) {
        // Sends twelve customer fields to shopdaily/addcustomer.html. addCustomerDetail posts to
        // the same endpoint with a larger field set that also includes vehicle data such as
        // platenum, mileage and buydate.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            param.append("&typenote=" + UrlEncoder.encode(typenote));
            param.append("&brandid=" + UrlEncoder.encode(brandid));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&price=" + UrlEncoder.encode(price));
            param.append("&level=" + UrlEncoder.encode(level));
            param.append("&sourcefrom=" + UrlEncoder.encode(sourcefrom));
            param.append("&customertel=" + UrlEncoder.encode(customertel));
            param.append("&customerchat=" + UrlEncoder.encode(customerchat));
            param.append("&servicetime=" + UrlEncoder.encode(servicetime));
            param.append("&note=" + UrlEncoder.encode(note));
            param.append("&customername=" + UrlEncoder.encode(customername));
            String res = buildUrl("shopdaily/addcustomer.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 添加客户的详细资料
     */
    public StatusInfo addCustomerDetail(String cid, String brandid, String gender, String custpic, String level,
                                        String sourcefrom, String customertel, String customername, String customerchat,
                                        String address, String birthdate, String occupation, String extra, String platenum,
                                        String mileage, String buydate) {
        // Shares the shopdaily/addcustomer.html endpoint with addCustomer. The difference lies
        // only in which keys are appended, for example gender, custpic, address and birthdate
        // here, and typenote, typeid, price and servicetime there.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            param.append("&brandid=" + UrlEncoder.encode(brandid));
            param.append("&gender=" + UrlEncoder.encode(gender));
            param.append("&custpic=" + UrlEncoder.encode(custpic));
            param.append("&level=" + UrlEncoder.encode(level));
            param.append("&sourcefrom=" + UrlEncoder.encode(sourcefrom));
            param.append("&customertel=" + UrlEncoder.encode(customertel));
            param.append("&customername=" + UrlEncoder.encode(customername));
            param.append("&customerchat=" + UrlEncoder.encode(customerchat));
            param.append("&address=" + UrlEncoder.encode(address));
            param.append("&birthdate=" + UrlEncoder.encode(birthdate));
            param.append("&occupation=" + UrlEncoder.encode(occupation));
            param.append("&extra=" + UrlEncoder.encode(extra));
            param.append("&platenum=" + UrlEncoder.encode(platenum));
            param.append("&mileage=" + UrlEncoder.encode(mileage));
            param.append("&buydate=" + UrlEncoder.encode(buydate));
            String res = buildUrl("shopdaily/addcustomer.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 上传图片
     */
    public StatusInfo uploadImage(byte[] imgData, String imgType) {
        // The only request in this class besides importCustomers that is sent through
        // postMultipart instead of get.
        try {
            StringBuffer param = new StringBuffer();
            // imgType is appended as raw text, without UrlEncoder.
            param.append("&type=" + imgType);
            // This action has no ".html" suffix, unlike most other endpoints here, so it must be
            // kept exactly as written.
            String res = buildUrl("upload/imgupload", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            // The signed URL carries the query. postMultipart receives null, an empty string, the
            // part name "filedata" and the image bytes, which is the reverse of importCustomers,
            // where a file path and part name are given and the byte argument is null.
            res = ApiClient.postMultipart("http://api.carservice.example/" + res + "&sign="
                    + signature, null, "", "filedata", imgData);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 收件箱
     */
    public List<MessageInfo> getReceivedMessages(int pageIndex,
                                                 int pageSize) {
        // Page index and size are ints appended as decimal text, so they need no encoding; a
        // negative value would be sent with its minus sign.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("message/receivesubject.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            // List results are only built from an enabled status. A disabled status and any
            // exception both come back as null, while an enabled reply with no items gives an
            // empty list.
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<MessageInfo> messages = new ArrayList<MessageInfo>();
                // getRemark holds the payload as JSON text. It must contain an "items" array and a
                // "page" value, or getJSONArray and getString throw and the whole call returns
                // null.
                JSONObject jObject = new JSONObject(status.getRemark());
                JSONArray data = jObject.getJSONArray("items");
                // The page value is read as text and parsed again into its own object. From it,
                // pgn, pgs and total are read once per item.
                JSONObject pagination = new JSONObject(jObject.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    MessageInfo item = new MessageInfo();
                    JSONObject json = data.getJSONObject(i);
                    // Each key is stored through the setter it is paired with here, for example
                    // sid into setBookingNo, title into setBookingDate and headpic into
                    // setAddress. Code reading a MessageInfo must use the same pairing to find a
                    // value.
                    item.setBookingNo(json.getString("sid"));
                    item.setCustomerName(json.getString("puid"));
                    item.setPhone(json.getString("msgtype"));
                    item.setServiceType(json.getString("msgtypestr"));
                    item.setBookingDate(json.getString("title"));
                    item.setBookingTime(json.getString("createtime"));
                    item.setAddress(json.getString("headpic"));
                    item.setRemark(json.getString("nickname"));
                    // A single item missing any of these keys makes getString throw, which
                    // discards the items already parsed and returns null for the whole page.
                    item.setStatus(json.getString("status"));
                    // Page data is copied onto every item. For example, with page
                    // {"pgn":2,"pgs":20,"total":45} and three items, each gets setDuration(2),
                    // setPageSize(20) and setTotalCount(45.0).
                    item.setDuration(pagination.getInt("pgn"));
                    item.setPageSize(pagination.getInt("pgs"));
                    item.setTotalCount(pagination.getDouble("total"));
                    messages.add(item);
                }
                return messages;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 需求列表
     */
    public List<DemandInfo> getDemandList(String orderType, int pageIndex,
                                         int pageSize) {
        // orderType is sent under the key type. Paging uses the same pgn and pgs keys as every
        // list method here.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&type=" + UrlEncoder.encode(orderType));
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("demand/demandlist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<DemandInfo> demands = new ArrayList<DemandInfo>();
                // Same payload shape as the other list calls: an "items" array plus a "page" value
                // that must both be present.
                JSONObject jObject = new JSONObject(status.getRemark());
                JSONArray data = jObject.getJSONArray("items");
                JSONObject pagination = new JSONObject(jObject.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject json = data.getJSONObject(i);
                    DemandInfo demand = new DemandInfo();
                    // demandid goes into setOrderNo, demandname into setPayMethod, typeid into
                    // setCustomerName, and so on down this block. The stored positions follow
                    // these pairings, not the JSON key names.
                    demand.setOrderNo(json.getString("demandid"));
                    demand.setPayMethod(json.getString("demandname"));
                    demand.setCustomerName(json.getString("typeid"));
                    demand.setCustomerPhone(json.getString("brandid"));
                    demand.setReceiverAddr(json.getString("brandlogo"));
                    demand.setPayStatus(json.getString("price"));
                    demand.setDeliveryMethod(json.getString("pricetype"));
                    demand.setReceiverName(json.getString("status"));
                    demand.setInvoiceTitle(json.getString("regionid"));
                    demand.setInvoiceNo(json.getString("usertel"));
                    demand.setDeliveryAddr(json.getString("expiretime"));
                    demand.setRemark(json.getString("typename"));
                    // The page's pgn, pgs and total are repeated on every DemandInfo through
                    // setItemCount, setQuantity and setTotalAmount, so any one item carries the
                    // paging state of the whole page.
                    demand.setItemCount(pagination.getInt("pgn"));
                    demand.setQuantity(pagination.getInt("pgs"));
                    demand.setTotalAmount(pagination.getDouble("total"));
                    demands.add(demand);
                }
                return demands;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 答疑列表
     */
    public List<QuestionInfo> getQuestionList(String myQuestion, String typeId,
                                             int pageIndex, int pageSize) {
        // myQuestion and typeId are sent as the myquestion and typeid filters, each encoded, and
        // paging follows them.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&myquestion=" + UrlEncoder.encode(myQuestion));
            param.append("&typeid=" + UrlEncoder.encode(typeId));
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("message/questionlist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<QuestionInfo> items = new ArrayList<QuestionInfo>();
                JSONObject jObject = new JSONObject(status.getRemark());
                JSONArray data = jObject.getJSONArray("items");
                JSONObject pagination = new JSONObject(jObject.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    QuestionInfo item = new QuestionInfo();
                    JSONObject json = data.getJSONObject(i);
                    // qid is stored with setGoodsName and title with setGoodsCode.
                    // getQuestionAnswers also stores qid with setGoodsName, so both lists expose
                    // the question id through the same getter.
                    item.setGoodsName(json.getString("qid"));
                    item.setGoodsCode(json.getString("title"));
                    item.setColor(json.getString("uid"));
                    item.setSize(json.getString("createtime"));
                    item.setBrand(json.getString("answercount"));
                    item.setModel(json.getString("nickname"));
                    item.setStatus(json.getString("typeid"));
                    item.setCreator(json.getString("typestr"));
                    // pgn, pgs and total land in setSortOrder, setCount and setWeight on every
                    // item. getQuestionAnswers fills the same three setters the same way.
                    item.setSortOrder(pagination.getInt("pgn"));
                    item.setCount(pagination.getInt("pgs"));
                    item.setWeight(pagination.getDouble("total"));
                    items.add(item);
                }
                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 评价列表
     */
    public List<CommentInfo> getCommentList(String shopId, String productId, String type,
                                            int pageIndex, int pageSize) {
        // The shop id and product id go under sid and pid, and the comment type under type.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&sid=" + UrlEncoder.encode(shopId));
            param.append("&pid=" + UrlEncoder.encode(productId));
            param.append("&type=" + UrlEncoder.encode(type));
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("comment/commentlist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<CommentInfo> items = new ArrayList<CommentInfo>();
                JSONObject jObject = new JSONObject(status.getRemark());
                // This endpoint's array is read from "comments" rather than "items". Its "page"
                // value is handled like the other lists.
                JSONArray data = jObject.getJSONArray("comments");
                JSONObject pagination = new JSONObject(jObject.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    CommentInfo item = new CommentInfo();
                    JSONObject json = data.getJSONObject(i);
                    item.setServiceNo(json.getString("cid"));
                    item.setServiceName(json.getString("uname"));
                    item.setServiceType(json.getString("record"));
                    item.setDescription(json.getString("comment"));
                    item.setRemark(json.getString("createtime"));
                    // The three page values are stored through setSortNo, setDuration and setCost
                    // on each CommentInfo.
                    item.setSortNo(pagination.getInt("pgn"));
                    item.setDuration(pagination.getInt("pgs"));
                    item.setCost(pagination.getDouble("total"));
                    items.add(item);
                }
                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取商家列表
     */
    public List<ShopInfo> getShopList(String city, String keywords, String regionId, String distanceRange,
                                           String sortBy, String refitShop, int pageIndex,
                                           int pageSize) {
        // The filters go under city, keywords, regionid, drange, sortby and refitshop.
        // distanceRange is the only one whose key is shortened (drange).
        try {
            StringBuffer param = new StringBuffer();
            param.append("&city=" + UrlEncoder.encode(city));
            param.append("&keywords=" + UrlEncoder.encode(keywords));
            param.append("&regionid=" + UrlEncoder.encode(regionId));
            param.append("&drange=" + UrlEncoder.encode(distanceRange));
            param.append("&sortby=" + UrlEncoder.encode(sortBy));
            param.append("&refitshop=" + UrlEncoder.encode(refitShop));
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("shop/shoplist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<ShopInfo> shops = new ArrayList<ShopInfo>();
                JSONObject jsonObj = new JSONObject(status.getRemark());
                // Shops come from a "shops" array. All seventeen keys read below must be present
                // on every shop, or the call returns null.
                JSONArray data = jsonObj.getJSONArray("shops");
                JSONObject pagination = new JSONObject(jsonObj.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    ShopInfo item = new ShopInfo();
                    JSONObject json = data.getJSONObject(i);
                    // shopid goes into setPolicyNo, shopname into setInsuranceCompany, and the
                    // remaining keys into the setters listed beside them, so lat and lng end up in
                    // setDocumentUrl and setPaymentDate. Readers of ShopInfo must follow these
                    // pairings.
                    item.setPolicyNo(json.getString("shopid"));
                    item.setInsuranceCompany(json.getString("shopname"));
                    item.setInsuranceType(json.getString("uid"));
                    item.setStartDate(json.getString("shoppic"));
                    item.setEndDate(json.getString("regionid"));
                    item.setAgentName(json.getString("shopaddr"));
                    item.setAgentPhone(json.getString("record"));
                    item.setBeneficiary(json.getString("services"));
                    item.setRemark(json.getString("svcoments"));
                    item.setClaimNo(json.getString("attentions"));
                    item.setClaimStatus(json.getString("distance"));
                    item.setClaimAmount(json.getString("regionname"));
                    item.setInsuredName(json.getString("shoptel"));
                    item.setIdCard(json.getString("certification"));
                    item.setPayStatus(json.getString("shoptime"));
                    item.setDocumentUrl(json.getString("lat"));
                    item.setPaymentDate(json.getString("lng"));
                    // Page values are stored through setSortNo, setCoverageYears and setPremium;
                    // total is read with getDouble, so 45 becomes 45.0.
                    item.setSortNo(pagination.getInt("pgn"));
                    item.setCoverageYears(pagination.getInt("pgs"));
                    item.setPremium(pagination.getDouble("total"));
                    shops.add(item);
                }
                return shops;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取用户信息
     */
    public StatusInfo getUserInfo() {
        // Sends only the common parameters. Which user is meant comes from the token that buildUrl
        // adds from the value read at construction.
        try {
            String res = buildUrl("member/userinfo.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 修改密码
     */
    public StatusInfo changePassword(String oldPassword, String value) {
        // Both the old and the new password are sent as AppUtils.md5 digests, hashed the same way
        // as in login.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&password=" + AppUtils.md5(oldPassword));
            param.append("&newpassword=" + AppUtils.md5(value));
            String res = buildUrl("member/changepassword.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 更换手机号
     */
    public StatusInfo changeTel(String tel, String smsCode,
                                String sid) {
        // The new number goes under usertel, together with the sid and SMS code under sid and sms,
        // matching the keys that registerMember uses.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&usertel=" + UrlEncoder.encode(tel));
            param.append("&sid=" + UrlEncoder.encode(sid));
            param.append("&sms=" + UrlEncoder.encode(smsCode));
            String res = buildUrl("member/changetel.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 重置密码
     */
    public StatusInfo resetPassword(String userName, String password,
                                    String sms, String rid) {
        // The rid argument is sent under the key sid and the SMS code under sms. The new password
        // is sent as its AppUtils.md5 digest, like in login.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&username=" + UrlEncoder.encode(userName));
            param.append("&password=" + AppUtils.md5(password));
            param.append("&sid=" + UrlEncoder.encode(rid));
            param.append("&sms=" + UrlEncoder.encode(sms));
            String res = buildUrl("member/repassword.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取日常列表统计
     */
    public StatusInfo getShopDaily(String level, String typeid, String serviceprice, String sourcefrom, String starttime, String endtime) {
        // Same six filter keys as getShopDailyList and exportShopDaily, here posted to
        // shopdaily/shopdaily.html. The reply is returned unparsed.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&level=" + UrlEncoder.encode(level));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&serviceprice=" + UrlEncoder.encode(serviceprice));
            param.append("&sourcefrom=" + UrlEncoder.encode(sourcefrom));
            param.append("&starttime=" + UrlEncoder.encode(starttime));
            param.append("&endtime=" + UrlEncoder.encode(endtime));
            String res = buildUrl("shopdaily/shopdaily.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 添加商品
     */
    public StatusInfo addProduct(String shopid, String productname, String fulldescription,
                                 String brandid, String typeid, String imageurl, String price,
                                 String faceprice, String attachid) {
        // Same fields as editProduct without a product id. The imageurl and attachid values are
        // sent as the text the caller passes.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&shopid=" + UrlEncoder.encode(shopid));
            param.append("&productname=" + UrlEncoder.encode(productname));
            param.append("&fulldescription=" + UrlEncoder.encode(fulldescription));
            param.append("&brandid=" + UrlEncoder.encode(brandid));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&imageurl=" + UrlEncoder.encode(imageurl));
            param.append("&price=" + UrlEncoder.encode(price));
            param.append("&faceprice=" + UrlEncoder.encode(faceprice));
            param.append("&attachid=" + UrlEncoder.encode(attachid));
            String res = buildUrl("product/add.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 添加客户的维修保养
     */
    public StatusInfo addService(String cid, String sid, String price, String typeid, String servicetime,
                                 String note, String rocktime, String rockcontent, String attaches,
                                 String attachdescs) {
        // Ten values are sent. rocktime and rockcontent use the same key names as the rocktime key
        // in addCustomerRecord, and attaches and attachdescs each travel as one string.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            param.append("&sid=" + UrlEncoder.encode(sid));
            param.append("&price=" + UrlEncoder.encode(price));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&servicetime=" + UrlEncoder.encode(servicetime));
            param.append("&note=" + UrlEncoder.encode(note));
            param.append("&rocktime=" + UrlEncoder.encode(rocktime));
            param.append("&rockcontent=" + UrlEncoder.encode(rockcontent));
            param.append("&attaches=" + UrlEncoder.encode(attaches));
            param.append("&attachdescs=" + UrlEncoder.encode(attachdescs));
            String res = buildUrl("shopdaily/addservice.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 编辑客户详细资料
     */
    public StatusInfo editCustomer(String cid, String gender, String custpic, String sourcefrom,
                                   String customertel, String customername, String customerchat,
                                   String address, String birthdate, String occupation, String extra) {
        // Edits use shopdaily/editcustomer.html, whereas both addCustomer and addCustomerDetail
        // post to shopdaily/addcustomer.html.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            param.append("&gender=" + UrlEncoder.encode(gender));
            param.append("&custpic=" + UrlEncoder.encode(custpic));
            param.append("&sourcefrom=" + UrlEncoder.encode(sourcefrom));
            param.append("&customertel=" + UrlEncoder.encode(customertel));
            param.append("&customername=" + UrlEncoder.encode(customername));
            param.append("&customerchat=" + UrlEncoder.encode(customerchat));
            param.append("&address=" + UrlEncoder.encode(address));
            param.append("&birthdate=" + UrlEncoder.encode(birthdate));
            param.append("&occupation=" + UrlEncoder.encode(occupation));
            param.append("&extra=" + UrlEncoder.encode(extra));
            String res = buildUrl("shopdaily/editcustomer.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取商家订单列表
     */
    public List<ServiceOrder> getShopOrders(int pageIndex,
                                         int pageSize) {
        // Only paging is sent. Which shop's orders are returned comes from the common token
        // parameter.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("order/shoporders.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<ServiceOrder> orders = new ArrayList<ServiceOrder>();
                JSONObject jObject = new JSONObject(status.getRemark());
                // Orders are read from "items" and paged by "page", the same shape as most lists
                // here.
                JSONArray data = jObject.getJSONArray("items");
                JSONObject pagination = new JSONObject(jObject.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    ServiceOrder item = new ServiceOrder();
                    JSONObject json = data.getJSONObject(i);
                    // orderno goes into setOrderNo, productname into setCustomerName, amount into
                    // setCustomerPhone and imageurl into setServiceStatus. Callers reading a
                    // ServiceOrder must use these pairings.
                    item.setOrderNo(json.getString("orderno"));
                    item.setCustomerName(json.getString("productname"));
                    item.setCustomerPhone(json.getString("amount"));
                    item.setPlateNo(json.getString("paymethodstr"));
                    item.setServiceItem(json.getString("orderstatusstr"));
                    item.setOrderStatus(json.getString("orderstatus"));
                    item.setServiceStatus(json.getString("imageurl"));
                    item.setRequireTime(json.getString("requiretime"));
                    // Every order receives the page's pgn, pgs and total through setPageIndex,
                    // setQuantity and setTotalPrice.
                    item.setPageIndex(pagination.getInt("pgn"));
                    item.setQuantity(pagination.getInt("pgs"));
                    item.setTotalPrice(pagination.getDouble("total"));
                    orders.add(item);
                }
                return orders;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取地区列表
     */
    public List<NameValuePair> getRegions(String level) {
        // The level argument is sent under the key rid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&rid=" + UrlEncoder.encode(level));
            String res = buildUrl("baseinfo/regionlist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<NameValuePair> items = new ArrayList<NameValuePair>();
                // Unlike the other lists, this reply needs no "page" value, so a payload with only
                // an "items" array parses successfully.
                JSONObject jsonObj = new JSONObject(status.getRemark());
                JSONArray data = jsonObj.getJSONArray("items");
                for (int i = 0; i < data.length(); i++) {
                    NameValuePair item = new NameValuePair();
                    JSONObject json = data.getJSONObject(i);
                    // Each region becomes a NameValuePair with regionid as key and regionname as
                    // value. Keys that repeat in the reply are kept as separate entries.
                    item.setKey(json.getString("regionid"));
                    item.setValue(json.getString("regionname"));
                    items.add(item);
                }
                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取商品列表
     */
    public List<ProductInfo> getProductList(String shopId, int pgn, int pgs) {
        // shopId is encoded; pgn and pgs go in as decimal text.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&shopid=" + UrlEncoder.encode(shopId));
            param.append("&pgn=" + pgn);
            param.append("&pgs=" + pgs);
            String res = buildUrl("product/productlist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<ProductInfo> items = new ArrayList<ProductInfo>();
                JSONObject jsonObj = new JSONObject(status.getRemark());
                JSONArray data = jsonObj.getJSONArray("items");
                JSONObject pagination = new JSONObject(jsonObj.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    ProductInfo item = new ProductInfo();
                    JSONObject json = data.getJSONObject(i);
                    // productid goes into setWorkNo, productname into setCustomerName, price into
                    // setCustomerPhone, and imageurl and shopname into setEndTime and
                    // setStartTime. Thirteen keys are required per item.
                    item.setWorkNo(json.getString("productid"));
                    item.setCustomerName(json.getString("productname"));
                    item.setCustomerPhone(json.getString("price"));
                    item.setPlateNo(json.getString("reviewscore"));
                    item.setWorkDesc(json.getString("typeid"));
                    item.setTechnician(json.getString("shopaddr"));
                    item.setWorkshop(json.getString("distance"));
                    item.setBay(json.getString("regionname"));
                    item.setEndTime(json.getString("imageurl"));
                    item.setStartTime(json.getString("shopname"));
                    item.setBayNo(json.getString("shortdescription"));
                    item.setWorkStatus(json.getString("status"));
                    item.setPriority(json.getString("statusstr"));
                    // The page's pgn, pgs and total go into setSortNo, setHeadcount and setCost on
                    // every product.
                    item.setSortNo(pagination.getInt("pgn"));
                    item.setHeadcount(pagination.getInt("pgs"));
                    item.setCost(pagination.getDouble("total"));
                    items.add(item);
                }
                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 用户注销
     */
    public StatusInfo logout() {
        // Calls the logout endpoint with the current token. The token field and the login_user
        // file are not changed here.
        try {
            String res = buildUrl("member/loginout.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按名称查询地区
     */
    public StatusInfo getRegionName(String regionName) {
        // The name is sent under regionname and the reply is returned as the raw status.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&regionname=" + UrlEncoder.encode(regionName));
            String res = buildUrl("baseinfo/regionname.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 意见反馈
     */
    public StatusInfo sendFeedback(String remark, String contact) {
        // The feedback text is sent under the key content, which addQuestion, addAnswer,
        // addCustomerRecord and sendCustomerSms also use for their text.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&content=" + UrlEncoder.encode(remark));
            param.append("&contact=" + UrlEncoder.encode(contact));
            String res = buildUrl("message/feedback.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 添加答疑问题
     */
    public StatusInfo addQuestion(String myquestion, String title, String typeid) {
        // The myquestion argument is the body, sent as content, with title and typeid beside it.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&content=" + UrlEncoder.encode(myquestion));
            param.append("&title=" + UrlEncoder.encode(title));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            String res = buildUrl("message/addquestion.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 提交商家认证
     */
    public StatusInfo submitShopAuth(String shoplicence, String shopidpic, String shopidcard, String shopidname) {
        // Four certification values are sent under shoplicence, shopidpic, shopidcard and
        // shopidname, each encoded on its own.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&shoplicence=" + UrlEncoder.encode(shoplicence));
            param.append("&shopidpic=" + UrlEncoder.encode(shopidpic));
            param.append("&shopidcard=" + UrlEncoder.encode(shopidcard));
            param.append("&shopidname=" + UrlEncoder.encode(shopidname));
            String res = buildUrl("shop/authentication.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 导出商家日常
     */
    public StatusInfo exportShopDaily(String level, String typeid, String serviceprice, String sourcefrom, String starttime, String endtime) {
        // Uses the same filter set as getShopDailyList and getShopDaily, against the export
        // endpoint. Whatever the export yields is returned in the raw status.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&level=" + UrlEncoder.encode(level));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&serviceprice=" + UrlEncoder.encode(serviceprice));
            param.append("&sourcefrom=" + UrlEncoder.encode(sourcefrom));
            param.append("&starttime=" + UrlEncoder.encode(starttime));
            param.append("&endtime=" + UrlEncoder.encode(endtime));
            String res = buildUrl("shopdaily/exportshopdaily.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取商家日常花费
     */
    public List<CostInfo> getShopCosts(int pgn, int pgs) {
        // Only paging is sent. The costs belong to the account identified by the common token.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pgn=" + pgn);
            param.append("&pgs=" + pgs);
            String res = buildUrl("shopdaily/shopcosts.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<CostInfo> items = new ArrayList<CostInfo>();
                JSONObject jsonObj = new JSONObject(status.getRemark());
                JSONArray data = jsonObj.getJSONArray("items");
                JSONObject pagination = new JSONObject(jsonObj.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    CostInfo item = new CostInfo();
                    JSONObject json = data.getJSONObject(i);
                    // cid goes into setNickname, costtime into setAvatar, totalcost into
                    // setMobile, fixedcost into setEmail and materialcost into setToken. A
                    // CostInfo is read through these getters.
                    item.setNickname(json.getString("cid"));
                    item.setAvatar(json.getString("costtime"));
                    item.setMobile(json.getString("totalcost"));
                    item.setEmail(json.getString("fixedcost"));
                    item.setToken(json.getString("materialcost"));
                    // pgn, pgs and total are copied into setScore, setPageSize and setTotalCount
                    // on every cost entry.
                    item.setScore(pagination.getInt("pgn"));
                    item.setPageSize(pagination.getInt("pgs"));
                    item.setTotalCount(pagination.getDouble("total"));
                    items.add(item);
                }
                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取标准商品
     */
    public List<StandardProduct> getStandardProducts(String typeid, int pgn, int pgs) {
        // typeid is the only filter besides paging.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&pgn=" + pgn);
            param.append("&pgs=" + pgs);
            String res = buildUrl("standardproduct/standardproducts.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<StandardProduct> items = new ArrayList<StandardProduct>();
                JSONObject jsonObj = new JSONObject(status.getRemark());
                JSONArray data = jsonObj.getJSONArray("items");
                JSONObject pagination = new JSONObject(jsonObj.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    StandardProduct item = new StandardProduct();
                    JSONObject json = data.getJSONObject(i);
                    // Thirteen keys are mapped, from productid into setPayNo through updateby into
                    // setRefundReason. A missing key on any item makes the call return null.
                    item.setPayNo(json.getString("productid"));
                    item.setPayMethod(json.getString("typeid"));
                    item.setTradeNo(json.getString("brandid"));
                    item.setBankName(json.getString("brandpath"));
                    item.setPayTime(json.getString("productname"));
                    item.setPayer(json.getString("price"));
                    item.setAccountNo(json.getString("imageurl"));
                    item.setPayerPhone(json.getString("status"));
                    item.setNote(json.getString("sortby"));
                    item.setReference(json.getString("createtime"));
                    item.setInvoiceUrl(json.getString("updatetime"));
                    item.setRefundNo(json.getString("createby"));
                    item.setRefundReason(json.getString("updateby"));
                    // The page's pgn, pgs and total are stored through setSortNo,
                    // setInstallmentCount and setAmount.
                    item.setSortNo(pagination.getInt("pgn"));
                    item.setInstallmentCount(pagination.getInt("pgs"));
                    item.setAmount(pagination.getDouble("total"));
                    items.add(item);
                }
                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取城市列表
     */
    public StatusInfo getCityList() {
        // No parameters beyond the common block; the list comes back unparsed in the status
        // remark.
        try {
            String res = buildUrl("baseinfo/cityall.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取需求详情
     */
    public StatusInfo getDemand(String sid) {
        // The sid argument is sent under the key demandid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&demandid=" + UrlEncoder.encode(sid));
            String res = buildUrl("demand/demand.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 发送消息
     */
    public StatusInfo postMessage(String mobile, String message) {
        // The mobile argument is sent under username, alongside the message text.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&username=" + UrlEncoder.encode(mobile));
            param.append("&message=" + UrlEncoder.encode(message));
            String res = buildUrl("message/post.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 添加客户沟通
     */
    public StatusInfo addCustomerRecord(String cid, String rocktime, String content) {
        // The customer id goes under cid and the contact time under rocktime, with the text under
        // content.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            param.append("&rocktime=" + UrlEncoder.encode(rocktime));
            param.append("&content=" + UrlEncoder.encode(content));
            String res = buildUrl("shopdaily/customerrock.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 群发短信
     */
    public StatusInfo sendCustomerSms(String content, String smsType, String level, String typeId) {
        // Takes the same smstype, level and typeid filters as getCustomerSmsCount, plus the
        // message text.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&content=" + UrlEncoder.encode(content));
            param.append("&smstype=" + UrlEncoder.encode(smsType));
            param.append("&level=" + UrlEncoder.encode(level));
            param.append("&typeid=" + UrlEncoder.encode(typeId));
            String res = buildUrl("shopdaily/customersms.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取账户历史
     */
    public List<AccountEntry> getAccountHistory(int pageIndex,
                                             int pageSize) {
        // Only paging is sent; the history belongs to the account of the common token.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("member/accounthistory.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);

            // Same rule as the other lists: only an enabled status is parsed, and anything else
            // returns null.
            if(status.isEnabled()){
                List<AccountEntry> items = new ArrayList<AccountEntry>();
                JSONObject jsonObj = new JSONObject(status.getRemark());
                JSONArray data = jsonObj.getJSONArray("items");
                JSONObject pagination = new JSONObject(jsonObj.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    AccountEntry item = new AccountEntry();
                    JSONObject json = data.getJSONObject(i);
                    // amount goes into setItemName, atype into setUnit, createtime into setSpec
                    // and description into setQuoteNo.
                    item.setItemName(json.getString("amount"));
                    item.setUnit(json.getString("atype"));
                    item.setSpec(json.getString("createtime"));
                    item.setQuoteNo(json.getString("description"));
                    // pgn, pgs and total are repeated on each entry through setDiscount,
                    // setPageSize and setTotalCount.
                    item.setDiscount(pagination.getInt("pgn"));
                    item.setPageSize(pagination.getInt("pgs"));
                    item.setTotalCount(pagination.getDouble("total"));
                    items.add(item);
                }
                return items;
            }else{
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取对话记录
     */
    public List<MessageInfo> getMessages(String sid, int pageIndex,
                                         int pageSize) {
        // The conversation id goes under sid, followed by paging.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&sid=" + UrlEncoder.encode(sid));
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("message/receivemessage.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<MessageInfo> messages = new ArrayList<MessageInfo>();
                JSONObject jObject = new JSONObject(status.getRemark());
                JSONArray data = jObject.getJSONArray("items");
                JSONObject pagination = new JSONObject(jObject.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    MessageInfo item = new MessageInfo();
                    JSONObject json = data.getJSONObject(i);
                    // mid is stored with setMemo and content with setPlateNo. Unlike
                    // getReceivedMessages, no "status" key is read, so replies without it still
                    // parse.
                    item.setMemo(json.getString("mid"));
                    item.setCustomerName(json.getString("puid"));
                    item.setPhone(json.getString("msgtype"));
                    item.setServiceType(json.getString("msgtypestr"));
                    item.setPlateNo(json.getString("content"));
                    item.setBookingTime(json.getString("createtime"));
                    item.setAddress(json.getString("headpic"));
                    item.setRemark(json.getString("nickname"));
                    // The page values go into the same three setters as in getReceivedMessages, so
                    // both message lists carry paging the same way.
                    item.setDuration(pagination.getInt("pgn"));
                    item.setPageSize(pagination.getInt("pgs"));
                    item.setTotalCount(pagination.getDouble("total"));
                    messages.add(item);
                }
                return messages;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取所有品牌
     */
    public StatusInfo getBrandList() {
        // No parameters beyond the common block; the brand data stays unparsed in the returned
        // status.
        try {
            String res = buildUrl("baseinfo/brandall.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取商家信息
     */
    public StatusInfo getShop(String sid) {
        // The shop id is sent under sid, the same key getCommentList uses for its shop filter.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&sid=" + UrlEncoder.encode(sid));
            String res = buildUrl("shop/shop.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 回复问题
     */
    public StatusInfo addAnswer(String content, String qid) {
        // The answer text goes under content and the question id under qid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&content=" + UrlEncoder.encode(content));
            param.append("&qid=" + UrlEncoder.encode(qid));
            String res = buildUrl("message/addanswer.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取群发短信的客户数量
     */
    public StatusInfo getCustomerSmsCount(String type, String scope, String grade) {
        // type is sent as smstype, scope as level and grade as typeid, so the argument names
        // differ from the keys that sendCustomerSms uses for the same filters.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&smstype=" + UrlEncoder.encode(type));
            param.append("&level=" + UrlEncoder.encode(scope));
            param.append("&typeid=" + UrlEncoder.encode(grade));
            String res = buildUrl("shopdaily/customersmscount.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取客户列表
     */
    public StatusInfo getCustomerList(String level, String typeid, String serviceprice, String sourcefrom) {
        // Takes four of the six filters of getShopDailyList; there are no start or end times here.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&level=" + UrlEncoder.encode(level));
            param.append("&typeid=" + UrlEncoder.encode(typeid));
            param.append("&serviceprice=" + UrlEncoder.encode(serviceprice));
            param.append("&sourcefrom=" + UrlEncoder.encode(sourcefrom));
            String res = buildUrl("shopdaily/customerlist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取回复列表
     */
    public List<QuestionInfo> getQuestionAnswers(String qid, int pageIndex,
                                                int pageSize) {
        // The question id goes under qid, followed by paging.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&qid=" + UrlEncoder.encode(qid));
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("message/questionanswerlist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<QuestionInfo> items = new ArrayList<QuestionInfo>();
                JSONObject jObject = new JSONObject(status.getRemark());
                JSONArray data = jObject.getJSONArray("items");
                JSONObject pagination = new JSONObject(jObject.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    QuestionInfo item = new QuestionInfo();
                    JSONObject json = data.getJSONObject(i);
                    // aid goes into setOrderNo, qid into setGoodsName, content into setRemark and
                    // nickname into setModel, so an answer and a question share the getters for
                    // qid, uid, createtime and nickname.
                    item.setOrderNo(json.getString("aid"));
                    item.setGoodsName(json.getString("qid"));
                    item.setColor(json.getString("uid"));
                    item.setSize(json.getString("createtime"));
                    item.setRemark(json.getString("content"));
                    item.setModel(json.getString("nickname"));
                    // Same three page setters as getQuestionList, filled from pgn, pgs and total.
                    item.setSortOrder(pagination.getInt("pgn"));
                    item.setCount(pagination.getInt("pgs"));
                    item.setWeight(pagination.getDouble("total"));
                    items.add(item);
                }
                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取广告列表
     */
    public StatusInfo getAdList() {
        // Only the common parameters are sent.
        try {
            String res = buildUrl("baseinfo/advall.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取商品信息
     */
    public StatusInfo getProduct(String pid) {
        // The product id is sent under pid, the key editProduct, setProductShelf and deleteProduct
        // also use.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pid=" + UrlEncoder.encode(pid));
            String res = buildUrl("product/product.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取商家报表
     */
    public StatusInfo getDaily(String dailyTime, String dailyType) {
        // dailyTime and dailyType are sent as dailytime and dailytype; getDailyReport uses the
        // same dailytype key with a shop id.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&dailytime=" + UrlEncoder.encode(dailyTime));
            param.append("&dailytype=" + UrlEncoder.encode(dailyType));
            String res = buildUrl("shopdaily/daily.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取文章分页列表
     */
    public List<ArticleInfo> getArticleList(String cid, int pageIndex,
                                            int pageSize) {
        // The category id goes under cid, followed by paging.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            param.append("&pgn=" + pageIndex);
            param.append("&pgs=" + pageSize);
            String res = buildUrl("article/articlelist.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            StatusInfo status = ApiClient.parseResponse(res);
            if (status.isEnabled()) {
                List<ArticleInfo> items = new ArrayList<ArticleInfo>();
                JSONObject jsonObj = new JSONObject(status.getRemark());
                JSONArray data = jsonObj.getJSONArray("items");
                JSONObject pagination = new JSONObject(jsonObj.getString("page"));
                for (int i = 0; i < data.length(); i++) {
                    ArticleInfo item = new ArticleInfo();
                    JSONObject json = data.getJSONObject(i);
                    // aid goes into setCode, title into setTitle, summary into setUnit and pic
                    // into setSpec.
                    item.setCode(json.getString("aid"));
                    item.setTitle(json.getString("title"));
                    item.setUnit(json.getString("summary"));
                    item.setSpec(json.getString("pic"));
                    // Each article gets the page's pgn, pgs and total through setDiscount,
                    // setQuantity and setPrice.
                    item.setDiscount(pagination.getInt("pgn"));
                    item.setQuantity(pagination.getInt("pgs"));
                    item.setPrice(pagination.getDouble("total"));
                    items.add(item);
                }
                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取软件更新
     */
    public StatusInfo getSoftUpdate() {
        // Only the common block is sent, so the server sees the sv and dv values read at
        // construction.
        try {
            String res = buildUrl("baseinfo/softupdate.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取标准商品信息
     */
    public StatusInfo getStandardProduct(String pid) {
        // The standard product id goes under pid, the same key addToShop sends.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pid=" + UrlEncoder.encode(pid));
            String res = buildUrl("standardproduct/standardproduct.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取商家日报表
     */
    public StatusInfo getDailyReport(String sid, String dailytype) {
        // The shop id is sent under sid and the report type under dailytype.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&sid=" + UrlEncoder.encode(sid));
            param.append("&dailytype=" + UrlEncoder.encode(dailytype));
            String res = buildUrl("shopdaily/dailyreport.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 是否有新消息
     */
    public StatusInfo hasNewMessage() {
        // A plain status check with no parameters beyond the common block.
        try {
            String res = buildUrl("message/hasnewmessage.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取问题详情
     */
    public StatusInfo getQuestion(String qid) {
        // The question id is sent under qid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&qid=" + UrlEncoder.encode(qid));
            String res = buildUrl("message/question.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 确认完成订单
     */
    public StatusInfo completeService(String oid, String ucode) {
        // oid is sent as orderno and ucode as consumecode.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&orderno=" + UrlEncoder.encode(oid));
            param.append("&consumecode=" + UrlEncoder.encode(ucode));
            String res = buildUrl("order/completeservice.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取当前用户的商家信息
     */
    public StatusInfo getShopInfo() {
        // Uses member/shop.html with no parameters, whereas getShop asks shop/shop.html for a
        // given sid.
        try {
            String res = buildUrl("member/shop.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取单个客户信息
     */
    public StatusInfo getCustomer(String cid) {
        // The customer id is sent under cid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            String res = buildUrl("shopdaily/customer.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 拒绝取消订单
     */
    public StatusInfo rejectCancel(String oId, String reason) {
        // The order id goes under orderno and the reason text under note.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&orderno=" + UrlEncoder.encode(oId));
            param.append("&note=" + UrlEncoder.encode(reason));
            String res = buildUrl("order/rejectcancel.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查询商家状态
     */
    public StatusInfo getShopStatus() {
        // Only the common parameters are sent.
        try {
            String res = buildUrl("shop/shopstatus.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取文章
     */
    public StatusInfo getArticle(String aid) {
        // The article id is sent under aid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&aid=" + UrlEncoder.encode(aid));
            String res = buildUrl("article/article.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将标准商品添加到店铺
     */
    public StatusInfo addToShop(String pid, String surcharges) {
        // The product id goes under pid and the surcharges text under surcharges, as one string.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pid=" + UrlEncoder.encode(pid));
            param.append("&surcharges=" + UrlEncoder.encode(surcharges));
            String res = buildUrl("standardproduct/addtoshop.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取客户导入模板
     */
    public StatusInfo getCustomerTemplate() {
        // Only the common parameters are sent; the template data stays unparsed in the status.
        try {
            String res = buildUrl("shopdaily/customertemplate.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取客户车辆
     */
    public StatusInfo getCustomerCars(String cusid) {
        // The customer id is sent under cusid, the same key addCar uses.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cusid=" + UrlEncoder.encode(cusid));
            String res = buildUrl("shopdaily/customercars.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 导入客户数据
     */
    public StatusInfo importCustomers(String filePath, String partName) {
        try {
            // This action has no ".html" suffix and carries no parameters of its own. The signed
            // URL is posted through postMultipart.
            String res = buildUrl("shopdaily/importcustomers", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            // postMultipart receives the caller's file path and part name with a null byte
            // argument, the reverse of uploadImage, which passes bytes and the part name
            // "filedata".
            res = ApiClient.postMultipart("http://api.carservice.example/" + res + "&sign="
                    + signature, null, filePath, partName, null);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 导出客户
     */
    public StatusInfo exportCustomers() {
        try {
            // Only the common parameters are sent; the export result is returned in the raw
            // status.
            String res = buildUrl("shopdaily/exportcustomers.html", "");
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取车辆的维修保养列表
     */
    public StatusInfo getCarServices(String cid) {
        // The car id is sent under cid; deleteCar uses the same key.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            String res = buildUrl("shopdaily/carservices.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 商品下架或上架
     */
    public StatusInfo setProductShelf(String productId, String state) {
        // The state argument is sent under the key off, next to the product id under pid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pid=" + UrlEncoder.encode(productId));
            param.append("&off=" + UrlEncoder.encode(state));
            String res = buildUrl("product/onoffshelf.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 获取客户维修保养信息
     */
    public StatusInfo getCarService(String sid) {
        // The service id goes under sid, the same key deleteService sends.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&sid=" + UrlEncoder.encode(sid));
            String res = buildUrl("shopdaily/carservice.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取单个订单数据
     */
    public StatusInfo getOrder(String oId) {
        // The order id is sent under orderno, as in completeService, rejectCancel and refundOrder.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&orderno=" + UrlEncoder.encode(oId));
            String res = buildUrl("order/order.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 退款
     */
    public StatusInfo refundOrder(String oId) {
        // Only the order number is sent.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&orderno=" + UrlEncoder.encode(oId));
            String res = buildUrl("order/refund.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取日常花费
     */
    public StatusInfo getShopCost(String costtime) {
        // costtime is the only parameter, the same key addShopCost uses for its date.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&costtime=" + UrlEncoder.encode(costtime));
            String res = buildUrl("shopdaily/shopcost.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除客户车辆
     */
    public StatusInfo deleteCar(String cid) {
        // The car id is sent under cid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            String res = buildUrl("shopdaily/delcar.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除维修保养
     */
    public StatusInfo deleteService(String sid) {
        // The service id is sent under sid.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&sid=" + UrlEncoder.encode(sid));
            String res = buildUrl("shopdaily/delservice.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除客户
     */
    public StatusInfo deleteCustomer(String cid) {
        // The customer id is sent under cid to shopdaily/delcustomer.html.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&cid=" + UrlEncoder.encode(cid));
            String res = buildUrl("shopdaily/delcustomer.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除商品
     */
    public StatusInfo deleteProduct(String pId) {
        // The product id is sent under pid; the reply status is returned as parsed.
        try {
            StringBuffer param = new StringBuffer();
            param.append("&pid=" + UrlEncoder.encode(pId));
            String res = buildUrl("product/delproduct.html", param.toString());
            String signature = AppUtils.md5(AppUtils.buildSignature(res));
            res = ApiClient.get("http://api.carservice.example/" + res + "&sign="
                    + signature);
            return ApiClient.parseResponse(res);
        } catch (Exception e) {
            return null;
        }
    }
}
