/*
 * Wraps each backend endpoint in one method that shows a loading indicator, sends a request the
 * caller has already built, and reports back through a ResultListener under the caller's event
 * name. Most methods use xUtils' http(), and the response arrives typed as the entity named in the
 * RequestCallback type argument. A status, result or message field then chooses between
 * onEventResult and onEvent. Two methods instead post through a new loopj AsyncHttpClient with an
 * explicit URL and hide the loading indicator themselves. The only shared state is the Context
 * given to the constructor, which every showLoading call receives.
 */
package com.example.administrator.hyzj.http;

import android.content.Context;
import android.util.Log;

import com.example.administrator.hyzj.listener.RequestCallback;
import com.example.administrator.hyzj.listener.ResultListener;
import com.example.administrator.hyzj.ui.entity.ActivateCodeInfo;
import com.example.administrator.hyzj.ui.entity.AddShoppingCarInfo;
import com.example.administrator.hyzj.ui.entity.AddressInfo;
import com.example.administrator.hyzj.ui.entity.BooksInfo;
import com.example.administrator.hyzj.ui.entity.CertificateInfo;
import com.example.administrator.hyzj.ui.entity.CityInfo;
import com.example.administrator.hyzj.ui.entity.CivilClassInfo;
import com.example.administrator.hyzj.ui.entity.ClassInfoExamInfo;
import com.example.administrator.hyzj.ui.entity.ClassRecommendInfo;
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;
import com.example.administrator.hyzj.ui.entity.ClassResourceListInfo;
import com.example.administrator.hyzj.ui.entity.ClassofExamInfo;
import com.example.administrator.hyzj.ui.entity.CodeEntity;
import com.example.administrator.hyzj.ui.entity.CommitPassWordInfo;
import com.example.administrator.hyzj.ui.entity.CountryInfo;
import com.example.administrator.hyzj.ui.entity.CreateOrderInfo;
import com.example.administrator.hyzj.ui.entity.DaiFuInfo;
import com.example.administrator.hyzj.ui.entity.DaifuListInfo;
import com.example.administrator.hyzj.ui.entity.ForgetPasswordInfo;
import com.example.administrator.hyzj.ui.entity.ForumDetailInfo;
import com.example.administrator.hyzj.ui.entity.ForumListInfo;
import com.example.administrator.hyzj.ui.entity.HelpInfo;
import com.example.administrator.hyzj.ui.entity.InVoiceListInfo;
import com.example.administrator.hyzj.ui.entity.LoginInfo;
import com.example.administrator.hyzj.ui.entity.MajorEntity;
import com.example.administrator.hyzj.ui.entity.MessageInfo;
import com.example.administrator.hyzj.ui.entity.MyBalanceInfo;
import com.example.administrator.hyzj.ui.entity.MyClassInfo;
import com.example.administrator.hyzj.ui.entity.MyCollectionInfo;
import com.example.administrator.hyzj.ui.entity.NewsListInfo;
import com.example.administrator.hyzj.ui.entity.NoticeListInfo;
import com.example.administrator.hyzj.ui.entity.OrderDetailsInfo;
import com.example.administrator.hyzj.ui.entity.OrderListInfo;
import com.example.administrator.hyzj.ui.entity.PayByBalanceInfo;
import com.example.administrator.hyzj.ui.entity.ProfessionalInfo;
import com.example.administrator.hyzj.ui.entity.ProviceInfo;
import com.example.administrator.hyzj.ui.entity.QuestionnaireInfo;
import com.example.administrator.hyzj.ui.entity.ShoppingCarInfo;
import com.example.administrator.hyzj.ui.entity.StudyCenterDetailInfo;
import com.example.administrator.hyzj.ui.entity.StudyCenterInfo;
import com.example.administrator.hyzj.ui.entity.TestListInfo;
import com.example.administrator.hyzj.ui.entity.TiXianListInfo;
import com.example.administrator.hyzj.ui.entity.UnitInfo;
import com.example.administrator.hyzj.ui.entity.UpdateStusyStatus;
import com.example.administrator.hyzj.ui.entity.UserCommitInfo;
import com.example.administrator.hyzj.ui.entity.VersionUpdateInfo;
import com.example.administrator.hyzj.ui.entity.WechartInfo;
import com.example.administrator.hyzj.ui.entity.WrongSubjectInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Apart from the Context, an instance keeps no per-request state, because each call builds its own
 * anonymous callback. Several requests can therefore be in flight at once, and their listener
 * calls arrive in whatever order the responses come back.
 */
public class ApiClient {
    /**
     * This Context is handed to every UiUtils.showLoading call. It is public and not final, so
     * reassigning it changes the context that later calls pass on.
     */
    public Context context;
    /**
     * Built from the simple class name and used as the tag for the LogUtils calls. The Log.e calls
     * here pass an empty tag instead.
     */
    private static final String TAG = ApiClient.class.getSimpleName();
    /**
     * Public aliases of the xUtils GET and POST constants, for building values of the HttpMethod
     * parameter that many methods accept.
     */
    public static final HttpMethod httpGet = HttpMethod.GET;
    public static final HttpMethod httpPost = HttpMethod.POST;

    /**
     * The Context must be usable for showing loading UI, because every method except
     * logRawResponse, addClassRecord and getWechatInfo calls showLoading with it before sending.
     */
    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * 检查版本接口
     */
    public void getVersionUpdate(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        // This is the one xUtils method that passes visible text to the loading indicator, a
        // Chinese "loading, please wait" message. The rest pass no text.
        UiUtils.showLoading(context, "正在加载，请稍后...");
        // Sent as GET with the caller's params, and the response arrives typed as
        // VersionUpdateInfo.
        org.xutils.x.http().get(params, new RequestCallback<VersionUpdateInfo>() {
            @Override
            public void onSuccess(VersionUpdateInfo result) {
                // The base RequestCallback success handling runs before this class routes the
                // result. The same order holds in every callback below.
                super.onSuccess(result);

                // This method alone guards against a null result. A null parse reaches the
                // listener as onEvent with empty text rather than throwing inside the callback.
                if (result != null) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, "");
                }

            }
        });
    }

    /**
     * 使用卡密绑定接口
     */
    public void activateCode(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        // The outcome reported to the listener is the server's message text, never the entity
        // itself.
        UiUtils.showLoading(context, "");
        org.xutils.x.http().get(params, new RequestCallback<ActivateCodeInfo>() {
            @Override
            public void onSuccess(ActivateCodeInfo result) {
                super.onSuccess(result);

                // Two statuses count as success here. For example, status "1" with mes "bound"
                // gives onEventResult(eventName, "bound"), and any status other than "0" or "1"
                // sends the same mes to onEvent. A null status throws, because equalsIgnoreCase is
                // called on it directly.
                if (result.getStatus().equalsIgnoreCase("0") || result.getStatus().equalsIgnoreCase("1")) {
                    listener.onEventResult(eventName, result.getMes());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * 获取所有的省接口
     */
    public void getProvinces(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        // Province, city, country and unit lookups share one shape: a GET, then the data list
        // passed on with no status check.
        UiUtils.showLoading(context, "");
        org.xutils.x.http().get(params, new RequestCallback<ProviceInfo>() {
            @Override
            public void onSuccess(ProviceInfo result) {
                super.onSuccess(result);
                // Whatever getData returns, including null, goes to onEventResult, so this
                // callback never calls onEvent. A null result throws here.
                listener.onEventResult(eventName, result.getData());
            }
        });
    }

    /**
     * 获取所有的市区接口
     */
    public void getCities(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Same pattern as getProvinces, but the response is typed as CityInfo.
        org.xutils.x.http().get(params, new RequestCallback<CityInfo>() {
            @Override
            public void onSuccess(CityInfo result) {
                super.onSuccess(result);
                // The listener gets only the data payload. Status and message are not read.
                listener.onEventResult(eventName, result.getData());
            }
        });
    }

    /**
     * 获取所有的市区接口的改变
     */
    public void getCountries(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Same pattern as getCities, but the entity is typed as CountryInfo.
        org.xutils.x.http().get(params, new RequestCallback<CountryInfo>() {
            @Override
            public void onSuccess(CountryInfo result) {
                super.onSuccess(result);
                // The payload goes straight to the listener, and success is not tested.
                listener.onEventResult(eventName, result.getData());
            }
        });
    }

    /**
     * 获取所有的单位接口
     */
    public void getUnits(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // The unit list follows the same no-check path as the region lookups above.
        org.xutils.x.http().get(params, new RequestCallback<UnitInfo>() {
            @Override
            public void onSuccess(UnitInfo result) {
                super.onSuccess(result);
                // A null result makes getData throw before the listener is reached.
                listener.onEventResult(eventName, result.getData());
            }
        });
    }

    /**
     * 提交个人信息到服务器
     */
    public void submitUserCommit(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as POST, so the params carry the submitted profile fields in the request body
        // rather than the query.
        org.xutils.x.http().post(params, new RequestCallback<UserCommitInfo>() {
            @Override
            public void onSuccess(UserCommitInfo result) {
                super.onSuccess(result);
                // The status is logged before branching, so a response with a null status fails
                // here already.
                LogUtils.logInfo(TAG, "onSuccess: 请求数据成功 =" + result.getStatus());
                // The test is inverted compared with most methods, but the outcome is the same:
                // only status "0" counts as success. Both branches pass the server message, not
                // the entity.
                if (!result.getStatus().equals("0")) {
                    listener.onEvent(eventName, result.getMes());
                } else {
                    listener.onEventResult(eventName, result.getMes());
                }
            }

            // This override only defers to the base class. A transport failure therefore does not
            // reach the listener from this method.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * 获取手机验证码
     */
    public void sendPhoneCode(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, and the response arrives typed as CodeEntity.
        org.xutils.x.http().post(params, new RequestCallback<CodeEntity>() {
            @Override
            public void onSuccess(CodeEntity result) {
                super.onSuccess(result);

                // Logs the message and status under an empty tag before any branching, so both
                // values show up in the log whatever the outcome.
                Log.e("", "sendPhoneCode  result : " + result.getMes() + " , " + result.getStatus());
                LogUtils.logInfo(TAG, "onSuccess: 请求数据成功 =" + result.getStatus());
                // Any status other than "0" sends the message to onEvent. Status "0" sends the
                // whole CodeEntity, so the caller can read more than the text.
                if (!result.getStatus().equals("0")) {
                    listener.onEvent(eventName, result.getMes());
                } else {
                    listener.onEventResult(eventName, result);
                    LogUtils.logInfo(TAG, "onSuccess: 请求数据成功 =" + result.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The failure is only logged, and the listener is not told.
                Log.e("", "onError  : " + ex.toString());
            }
        });
    }

    /**
     * 登录和使用一键登录
     */
    public void login(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, and the response arrives typed as LoginInfo.
        org.xutils.x.http().post(params, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                super.onSuccess(result);

                // Statuses "0" and "2" both hand the full LoginInfo to onEventResult, so the
                // caller has to read the status again to tell the two apart. Any other status
                // sends only mes to onEvent.
                if (result.getStatus().equals("0") || result.getStatus().equals("2")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }

            }
        });
    }

    /**
     * 找回密码接口
     */
    public void forgetPassword(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, and the response arrives typed as ForgetPasswordInfo.
        org.xutils.x.http().get(params, new RequestCallback<ForgetPasswordInfo>() {
            @Override
            public void onSuccess(ForgetPasswordInfo result) {
                super.onSuccess(result);
                // Success is decided by the result field, not by status. "success" in any letter
                // case, for example "SUCCESS", counts. Both branches pass mes, and a null result
                // field throws.
                if (result.getResult().equalsIgnoreCase("success")) {
                    listener.onEventResult(eventName, result.getMes());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }

            }
        });
    }


    /**
     * 找回密码 -- 会的验证码后重置密码接口
     */
    public void commitPassword(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as CommitPassWordInfo.
        org.xutils.x.http().get(params, new RequestCallback<CommitPassWordInfo>() {
            @Override
            public void onSuccess(CommitPassWordInfo result) {
                super.onSuccess(result);
                // Status "0" in any case counts as success. Since "0" has no case, this behaves
                // the same as equals. Either branch passes only the message.
                if (result.getStatus().equalsIgnoreCase("0")) {
                    listener.onEventResult(eventName, result.getMes());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 推荐资讯--新闻列表
     */
    public void getNewsList(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, and the response arrives typed as NewsListInfo.
        org.xutils.x.http().get(params, new RequestCallback<NewsListInfo>() {
            @Override
            public void onSuccess(NewsListInfo result) {
                super.onSuccess(result);
                // On status "0" the whole NewsListInfo goes to the listener, so paging or list
                // fields stay available. Otherwise only mes is sent.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 通知公告的接口
     */
    public void getNoticeList(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Same status-"0" pattern as getNewsList, typed as NoticeListInfo.
        org.xutils.x.http().get(params, new RequestCallback<NoticeListInfo>() {
            @Override
            public void onSuccess(NoticeListInfo result) {
                super.onSuccess(result);
                // The full entity is passed on success, and the message on any other status.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 通过关键字或者职业分类接口来显示
     */
    public void getProfessionalList(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, and the response arrives typed as ProfessionalInfo.
        org.xutils.x.http().get(params, new RequestCallback<ProfessionalInfo>() {
            @Override
            public void onSuccess(ProfessionalInfo result) {
                super.onSuccess(result);
                // Success is decided by the message text matching the Chinese "data returned
                // successfully" exactly, ignoring letter case. Any other wording, or a null mes,
                // does not take the success branch. A null mes throws.
                if (result.getMes().equalsIgnoreCase("数据返回成功")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 班级推荐接口
     */
    public void getClassRecommend(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as ClassRecommendInfo, with the same message-text test as
        // getProfessionalList.
        org.xutils.x.http().get(params, new RequestCallback<ClassRecommendInfo>() {
            @Override
            public void onSuccess(ClassRecommendInfo result) {
                super.onSuccess(result);
                // Only when the message is exactly that success text does the listener get
                // getData() rather than the entity. Otherwise it gets the message.
                if (result.getMes().equalsIgnoreCase("数据返回成功")) {
                    listener.onEventResult(eventName, result.getData());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 班级资源列表接口
     */
    public void getClassResource(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Uses the same message-text test as getClassRecommend, but the response is typed as
        // ClassResourceInfo.
        org.xutils.x.http().get(params, new RequestCallback<ClassResourceInfo>() {
            @Override
            public void onSuccess(ClassResourceInfo result) {
                super.onSuccess(result);
                // On a match only the data list is passed, so the listener never sees the other
                // fields of ClassResourceInfo.
                if (result.getMes().equalsIgnoreCase("数据返回成功")) {
                    listener.onEventResult(eventName, result.getData());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 新的班级资源数据
     */
    public void getClassResourceList(final ResultListener listener, final String eventName, RequestParams params) {
        // Unlike getClassResource, success is keyed on status, and the whole ClassResourceListInfo
        // is passed.
        UiUtils.showLoading(context, "");
        org.xutils.x.http().get(params, new RequestCallback<ClassResourceListInfo>() {
            @Override
            public void onSuccess(ClassResourceListInfo result) {
                super.onSuccess(result);
                // Only status "0" reaches onEventResult, and any other value sends mes to onEvent.
                if (result.getStatus().equalsIgnoreCase("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * 创建一个订单的接口
     */
    public void createOrder(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as CreateOrderInfo.
        org.xutils.x.http().get(params, new RequestCallback<CreateOrderInfo>() {
            @Override
            public void onSuccess(CreateOrderInfo result) {
                super.onSuccess(result);
                // On success only the order code string reaches the listener, which is what
                // createOrderDetail passes as part of a whole entity instead.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result.getOrdercode());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 进入学习中心的接口
     */
    public void getStudyCenterList(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        // The params are logged before sending, so the outgoing request shows in the log even if
        // no response comes.
        UiUtils.showLoading(context, "");
        Log.e("", "getListOfStudyCenter ---------- : " + params);
        // Sent as POST, typed as StudyCenterInfo.
        org.xutils.x.http().post(params, new RequestCallback<StudyCenterInfo>() {
            @Override
            public void onSuccess(StudyCenterInfo result) {
                super.onSuccess(result);

                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }

            // Reports transport or parse errors to the listener as onEvent with empty text, so the
            // caller gets one outcome even when no response body arrives.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                listener.onEvent(eventName, "");
            }
        });
    }

    /**
     * 学习社区接口
     */
    public void getForumList(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as ForumListInfo, with the usual status-"0" split.
        org.xutils.x.http().get(params, new RequestCallback<ForumListInfo>() {
            @Override
            public void onSuccess(ForumListInfo result) {
                super.onSuccess(result);
                // Success passes the full list entity, and failure passes the server's message.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 论坛详情接口
     */
    public void getForumDetail(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as ForumDetailInfo.
        org.xutils.x.http().get(params, new RequestCallback<ForumDetailInfo>() {
            @Override
            public void onSuccess(ForumDetailInfo result) {
                super.onSuccess(result);
                // Status "0" passes the whole detail entity, and any other status passes mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 获取购物车数据接口
     */
    public void getShoppingCar(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as ShoppingCarInfo.
        org.xutils.x.http().get(params, new RequestCallback<ShoppingCarInfo>() {
            @Override
            public void onSuccess(ShoppingCarInfo result) {
                super.onSuccess(result);
                // Only the data payload is passed on success, not the surrounding entity.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result.getData());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 加入购物车接口
     */
    public void addToShoppingCar(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as AddShoppingCarInfo. Several later methods with no cart meaning use the
        // same type and read only its status and mes.
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // On success the server message is replaced by a fixed Chinese "added to cart"
                // text. Only failures surface the server's own mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, "加入购物车成功！");
                } else {
                    listener.onEvent(eventName, result.getMes());
                }

            }

            // A failed request still gives the listener one outcome: onEvent with empty text.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                listener.onEvent(eventName, "");
            }
        });
    }


    /**
     * 删除购物车里选中的课程
     */
    public void deleteShoppingCar(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as AddShoppingCarInfo.
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // Success carries an empty payload, so the listener learns only that status was
                // "0".
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, "");
                } else {
                    listener.onEvent(eventName, result.getMes());
                }

            }
        });
    }

    /**
     * 根据参数更新学习进度条
     */
    public void updateStudyStatus(final ResultListener listener, final String eventName, RequestParams params) {
        // Posted, typed as UpdateStusyStatus. No HttpMethod parameter is taken here.
        UiUtils.showLoading(context, "");
        org.xutils.x.http().post(params, new RequestCallback<UpdateStusyStatus>() {
            @Override
            public void onSuccess(UpdateStusyStatus result) {
                super.onSuccess(result);
                // Both branches pass mes, so the listener method that is called is the only sign
                // of success.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result.getMes());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }

            // A transport error is reported as onEvent with empty text.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                listener.onEvent(eventName, "");
            }
        });
    }

    /**
     * 我收藏的文章
     */
    public void getMyCollection(HttpMethod method, final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as MyCollectionInfo.
        org.xutils.x.http().post(params, new RequestCallback<MyCollectionInfo>() {
            @Override
            public void onSuccess(MyCollectionInfo result) {
                super.onSuccess(result);
                // Status "0" gives the whole collection entity, and anything else gives the
                // message.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 我的班级接口
     */
    public void getMyClass(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as MyClassInfo, with the same status-"0" split.
        org.xutils.x.http().post(params, new RequestCallback<MyClassInfo>() {
            @Override
            public void onSuccess(MyClassInfo result) {
                super.onSuccess(result);
                // The listener receives the full MyClassInfo on success.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 我的证书接口
     */
    public void getCertificate(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as CertificateInfo.
        org.xutils.x.http().post(params, new RequestCallback<CertificateInfo>() {
            @Override
            public void onSuccess(CertificateInfo result) {
                super.onSuccess(result);
                // Status "0" passes the entity, and other statuses pass mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * 我的考试接口
     */
    public void getClassOfExam(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as ClassofExamInfo.
        org.xutils.x.http().post(params, new RequestCallback<ClassofExamInfo>() {
            @Override
            public void onSuccess(ClassofExamInfo result) {
                super.onSuccess(result);
                // Only status "0" delivers the exam entity to onEventResult.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 返回字符串的request方法
     */
    public void getRawResponse(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // The String type argument makes xUtils deliver the body as unparsed text, leaving parsing
        // to the listener.
        org.xutils.x.http().post(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // There is no status check: every successful body goes to onEventResult. The body
                // is logged after the listener runs, so it is logged only if the listener returns
                // without throwing.
                listener.onEventResult(eventName, result);
                Log.e("", "onSuccess ： " + result);
            }
        });
    }


    /**
     * 待付款接口
     */
    public void getPendingPaymentList(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as DaifuListInfo. getPendingPayment below uses DaiFuInfo instead.
        org.xutils.x.http().post(params, new RequestCallback<DaifuListInfo>() {
            @Override
            public void onSuccess(DaifuListInfo result) {
                super.onSuccess(result);
                // Status "0" passes the list entity, and any other status passes mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 获取班级详情里面的考试信息
     */
    public void getClassInfoExam(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as ClassInfoExamInfo.
        org.xutils.x.http().post(params, new RequestCallback<ClassInfoExamInfo>() {
            @Override
            public void onSuccess(ClassInfoExamInfo result) {
                super.onSuccess(result);
                // The full exam info goes to the listener on status "0".
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 获取测试题接口
     */
    public void getTestList(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as TestListInfo.
        org.xutils.x.http().post(params, new RequestCallback<TestListInfo>() {
            @Override
            public void onSuccess(TestListInfo result) {
                super.onSuccess(result);
                // Status "0" hands over the whole question list entity, and any other status hands
                // over the message.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }

        });
    }

    /**
     * Posts loopj RequestParams to an explicit URL instead of going through xUtils, so the params
     * type differs from the other methods. The JSON response is handled field by field rather than
     * mapped to an entity.
     */
    public void postWithParams(final ResultListener listener, final String eventName, com.loopj.android.http.RequestParams params, String url) {
        UiUtils.showLoading(context, "");
        // A new client is created for each call, so no connection settings carry over between
        // requests.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                response.optString("status");
                // The mes field goes to onEventResult whatever the status, so a JSON body always
                // counts as success here. optString returns empty text rather than throwing when
                // mes is absent.
                listener.onEventResult(eventName, response.optString("mes"));
                // This path does not go through RequestCallback, so the loading indicator shown at
                // the start is hidden here explicitly.
                UiUtils.hideLoading();
            }

            // This overload handles failures that carry a plain-text body.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Reports onEvent with empty text, then hides the loading indicator, so both
                // outcomes of this method end with the indicator hidden.
                listener.onEvent(eventName, "");
                UiUtils.hideLoading();
            }

        });
    }

    /**
     * 更新剩余的考试次数
     */
    public void updateExamTimes(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as AddShoppingCarInfo. Only its status and mes are read.
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // Both branches pass mes, and only the choice of listener method signals success.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result.getMes());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * 获取类似我的订单的数据
     */
    public void getStudyCenterDetail(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as StudyCenterDetailInfo.
        org.xutils.x.http().post(params, new RequestCallback<StudyCenterDetailInfo>() {
            @Override
            public void onSuccess(StudyCenterDetailInfo result) {
                super.onSuccess(result);
                // Status "0" passes the full entity, and anything else passes mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Errors are only logged, and the listener is not informed.
                Log.e("", "" + ex.toString());
            }
        });
    }

    /**
     * 单独购买的几科一次性的订单
     */
    public void createOrderDetail(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted rather than sent as GET, and on success the whole CreateOrderInfo is passed,
        // whereas createOrder passes just the order code.
        org.xutils.x.http().post(params, new RequestCallback<CreateOrderInfo>() {
            @Override
            public void onSuccess(CreateOrderInfo result) {
                super.onSuccess(result);
                // Only status "0" reaches onEventResult.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 余额支付
     */
    public void payByBalance(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as PayByBalanceInfo.
        org.xutils.x.http().post(params, new RequestCallback<PayByBalanceInfo>() {
            @Override
            public void onSuccess(PayByBalanceInfo result) {
                super.onSuccess(result);
                // The full payment entity goes to the listener on status "0", and the message goes
                // to onEvent otherwise.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 余额
     */
    public void getMyBalance(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as MyBalanceInfo.
        org.xutils.x.http().post(params, new RequestCallback<MyBalanceInfo>() {
            @Override
            public void onSuccess(MyBalanceInfo result) {
                super.onSuccess(result);
                // Status "0" passes the balance entity, and other statuses pass mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 修改支付密码
     */
    public void updatePayPassword(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as AddShoppingCarInfo.
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // Unlike applyPayment or addPost, success passes the whole entity rather than its
                // message.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 获取我的订单的列表
     */
    public void getOrderList(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as OrderListInfo.
        org.xutils.x.http().post(params, new RequestCallback<OrderListInfo>() {
            @Override
            public void onSuccess(OrderListInfo result) {
                super.onSuccess(result);
                // The order list entity is delivered on status "0".
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * 获取我的订单的详情列表
     */
    public void getOrderDetails(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as OrderDetailsInfo.
        org.xutils.x.http().post(params, new RequestCallback<OrderDetailsInfo>() {
            @Override
            public void onSuccess(OrderDetailsInfo result) {
                super.onSuccess(result);
                // Status "0" passes the details entity, and any other status passes mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 获取待付款的列表
     */
    public void getPendingPayment(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as DaiFuInfo.
        org.xutils.x.http().post(params, new RequestCallback<DaiFuInfo>() {
            @Override
            public void onSuccess(DaiFuInfo result) {
                super.onSuccess(result);
                // The full entity is passed on success, and the message otherwise.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 申请代付
     */
    public void applyPayment(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as AddShoppingCarInfo.
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // Both branches pass the server message, and the branch taken marks success.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result.getMes());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * 评论帖子
     */
    public void addComment(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as ShoppingCarInfo, even though the request posts a comment.
        org.xutils.x.http().post(params, new RequestCallback<ShoppingCarInfo>() {
            @Override
            public void onSuccess(ShoppingCarInfo result) {
                super.onSuccess(result);
                // Status "0" passes the whole ShoppingCarInfo, and failures pass mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 发帖
     */
    public void addPost(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as AddShoppingCarInfo.
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // Success and failure both deliver mes, through different listener methods.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result.getMes());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * Shows no loading indicator. The raw body is logged with LogUtils and then passed as a String
     * to onEventResult with no status check.
     */
    public void logRawResponse(final ResultListener listener, final String eventName, RequestParams params) {
        org.xutils.x.http().post(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.logInfo(TAG, "********result***" + result);
                listener.onEventResult(eventName, result);
            }
        });
    }

    /**
     * 错题解析接口
     */
    public void getWrongSubjects(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as WrongSubjectInfo.
        org.xutils.x.http().post(params, new RequestCallback<WrongSubjectInfo>() {
            @Override
            public void onSuccess(WrongSubjectInfo result) {
                super.onSuccess(result);
                // Status "0" passes the entity, and other statuses pass the message.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }

        });
    }

    /**
     * 消息中心接口
     */
    public void getMessages(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as MessageInfo.
        org.xutils.x.http().post(params, new RequestCallback<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo result) {
                super.onSuccess(result);
                // The message list entity is delivered on status "0".
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 发票列表
     */
    public void getInvoiceList(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as InVoiceListInfo.
        org.xutils.x.http().post(params, new RequestCallback<InVoiceListInfo>() {
            @Override
            public void onSuccess(InVoiceListInfo result) {
                super.onSuccess(result);
                // Status "0" passes the invoice entity, and any other status passes mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * params is final so the inner callback can post the same request a second time. The outcome
     * reported comes only from the second response.
     */
    public void requestTwice(final ResultListener listener, final String eventName, final RequestParams params) {
        UiUtils.showLoading(context, "");
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // The second POST starts only after the first succeeds, and the first result is
                // not examined. If the first call fails, no second request is sent and the
                // listener is not called.
                org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
                    @Override
                    public void onSuccess(AddShoppingCarInfo result) {
                        super.onSuccess(result);

                        // For example, a first response with status "3" followed by a second with
                        // status "0" gives onEventResult with an empty payload.
                        if (result.getStatus().equals("0")) {
                            listener.onEventResult(eventName, "");
                        } else {
                            listener.onEvent(eventName, result.getMes());
                        }

                    }
                });

            }
        });
    }


    /**
     * 加入购物车接口
     */
    public void addShoppingCarEmpty(final ResultListener listener, final String eventName, final RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as AddShoppingCarInfo.
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);

                // Status "0" passes mes to onEventResult, and any other status passes it to
                // onEvent.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result.getMes());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * Shows the loading indicator and logs the raw body. The listener and event name passed in are
     * not called from this method.
     */
    public void logPlainResponse(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        org.xutils.x.http().post(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.logInfo(TAG, "********result***" + result);
            }
        });
    }

    /**
     * 提现记录接口
     */
    public void getTixianList(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as TiXianListInfo.
        org.xutils.x.http().post(params, new RequestCallback<TiXianListInfo>() {
            @Override
            public void onSuccess(TiXianListInfo result) {
                super.onSuccess(result);
                // The withdrawal list entity is passed on status "0", and mes otherwise.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * 帮助和问题反馈接口的
     */
    public void getHelpInfo(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as HelpInfo.
        org.xutils.x.http().post(params, new RequestCallback<HelpInfo>() {
            @Override
            public void onSuccess(HelpInfo result) {
                super.onSuccess(result);
                // Status "0" delivers the help entity, and other statuses deliver the message.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }


    /**
     * Sends in the background with no loading indicator, and reports both outcomes to the
     * listener.
     */
    public void addClassRecord(final ResultListener listener, final String eventName, RequestParams params) {
        org.xutils.x.http().post(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // Status "0" passes the whole entity, and any other status passes mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The exception message goes to onEvent, and it can be null when the throwable
                // carries none.
                listener.onEvent(eventName, ex.getMessage());
            }
        });
    }

    /**
     * 获取微信支付的参数
     */
    public void getWechatInfo(final ResultListener listener, final String eventName, RequestParams params) {
        // No loading indicator is shown, and no status is checked.
        org.xutils.x.http().post(params, new RequestCallback<WechartInfo>() {
            @Override
            public void onSuccess(WechartInfo result) {
                super.onSuccess(result);
                // Every parsed response, even one the server marks as failed, reaches
                // onEventResult as the full entity, so the caller must check its fields.
                listener.onEventResult(eventName, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The error is only logged, and the listener receives nothing.
                Log.e("", "" + ex.toString());
            }
        });
    }


    /**
     * 修改头像
     */
    public void postHeader(final ResultListener listener, final String eventName, com.loopj.android.http.RequestParams params, String url) {
        // Follows postWithParams with the same per-call client and explicit URL, but returns a
        // different field.
        UiUtils.showLoading(context, "");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                response.optString("status");
                // Logs the whole JSON body under an empty tag before handing it on.
                Log.e("", "postHeader onSuccess : " + response.toString());
                // Only the headpic field reaches onEventResult, as empty text when the key is
                // missing, whatever the status says.
                listener.onEventResult(eventName, response.optString("headpic"));
                UiUtils.hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Plain-text failures give onEvent with empty text, and the loading indicator is
                // hidden after the listener call.
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onEvent(eventName, "");
                UiUtils.hideLoading();
            }
        });
    }


    /**
     * 教材的接口
     */
    public void getBooks(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Posted, typed as BooksInfo.
        org.xutils.x.http().post(params, new RequestCallback<BooksInfo>() {
            @Override
            public void onSuccess(BooksInfo result) {
                super.onSuccess(result);
                // Status "0" passes the book entity, and failures pass mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });

    }

    /**
     * 地址管理接口
     */
    public void getAddressList(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as AddressInfo.
        org.xutils.x.http().get(params, new RequestCallback<AddressInfo>() {
            @Override
            public void onSuccess(AddressInfo result) {
                super.onSuccess(result);
                // The address entity goes to the listener on status "0".
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 获取文化课课程列表数据
     */
    public void getCivilClassList(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as CivilClassInfo.
        org.xutils.x.http().get(params, new RequestCallback<CivilClassInfo>() {
            @Override
            public void onSuccess(CivilClassInfo result) {
                super.onSuccess(result);
                // Status "0" passes the course list entity, and other statuses pass the message.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });

    }

    /**
     * 问卷调查接口
     */
    public void getQuestionnaire(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as QuestionnaireInfo.
        org.xutils.x.http().get(params, new RequestCallback<QuestionnaireInfo>() {
            @Override
            public void onSuccess(QuestionnaireInfo result) {
                super.onSuccess(result);
                // The questionnaire entity is delivered on status "0".
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 提交问卷
     */
    public void submitQuestionnaire(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Submission is sent as GET, so the answers travel in the query string built from params.
        // The response is typed as AddShoppingCarInfo.
        org.xutils.x.http().get(params, new RequestCallback<AddShoppingCarInfo>() {
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // Success passes the whole entity, and failure passes mes.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result);
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }

    /**
     * 获取所有专业课信息接口
     */
    public void getMajorList(final ResultListener listener, final String eventName, RequestParams params) {
        UiUtils.showLoading(context, "");
        // Sent as GET, typed as MajorEntity.
        org.xutils.x.http().get(params, new RequestCallback<MajorEntity>() {
            @Override
            public void onSuccess(MajorEntity result) {
                super.onSuccess(result);
                // Unlike most status-checked methods, success passes only getData(), so the
                // listener receives the list rather than the entity.
                if (result.getStatus().equals("0")) {
                    listener.onEventResult(eventName, result.getData());
                } else {
                    listener.onEvent(eventName, result.getMes());
                }
            }
        });
    }
}
