/*
 * Holds the absolute URLs the app calls. Most are built at class initialization by joining the
 * private base address to a resource path. Most paths end in .htm; a few point at .jsp or .html
 * pages, and some end in an open query key such as userId= so that the caller appends the value.
 * The WeChat token URL and the three ads URLs are written out in full, so changing the base leaves
 * them untouched. There are no methods, and other code reads the fields directly.
 */
package com.zalvania.toutime.http;

/**
 * Only the base and findNewsPart are final. Every other field is a plain public static String, so
 * any code can overwrite it at runtime, and later readers then see the new value.
 */
public class HttpConstant {



	// 接口地址
	private static final String INTERFACEADDRESS = "http://www.service-host.example/coffeeInterface/";

	/**
	 * The base is a compile-time constant, so this concatenation is one too. The compiler copies
	 * the finished string into every class that reads this field, so after the base is edited
	 * those classes must be recompiled to see the change.
	 */
	public static final String findNewsPart = INTERFACEADDRESS + "news/findNewsPart.htm";
	// 微信
	public static String WEIXIN_LOGIN_GET_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

	/**
	 * From here on the fields are not final, so each concatenation runs once when HttpConstant is
	 * first initialized rather than at compile time.
	 */
	public static String findRongyunToken = INTERFACEADDRESS+ "user/findRongyunToken.htm";

	/**
	 * Ends in shopId= with no value, so callers append the shop id themselves; nothing here
	 * URL-encodes it.
	 */
	public static String findShopShare =  INTERFACEADDRESS+"phone/shopShare.jsp?shopId=";

	/**
	 * The first path segment after the base is one of a few directories (news, activity, message,
	 * user, order, shop, product, phone), and fields are not sorted by it.
	 */
	public static String findChargeActList = INTERFACEADDRESS+ "news/findChargeActList.htm";

	public static String findOtherBannerList = INTERFACEADDRESS+ "activity/findOtherBannerList.htm";

	/**
	 * Sits under message/, as do findMyPlan and insertUserContacts.
	 */
	public static String findUserqq = INTERFACEADDRESS+ "message/findUserqqInfo.htm";

	/**
	 * Only an address: the caller chooses the HTTP method and the parameters sent with it.
	 */
	public static String loginApp = INTERFACEADDRESS + "user/loginApp.htm";

	/**
	 * Resolves to updateUserPasswordNew.htm. The field named updateUserPasswordNew further down
	 * holds a different path, so go by the string, not the field name.
	 */
	public static String updateUserPassword = INTERFACEADDRESS
			+ "user/updateUserPasswordNew.htm";

	public static String findUserGradeInfo = INTERFACEADDRESS
			+ "user/findUserGradeInfo.htm";

	public static String applyCoffeeProduct = INTERFACEADDRESS
			+ "user/applyCoffeeProduct.htm";

	/**
	 * Lives under order/ even though it sits among user/ fields; its position in this class says
	 * nothing about its path.
	 */
	public static String exchUserCoinCoupon = INTERFACEADDRESS
			+ "order/exchUserCoinCoupon.htm";


	/**
	 * Holds exactly the same URL as forgetUserPassword on the next field. The two fields are
	 * independent, so reassigning one leaves the other as it was.
	 */
	public static String updateUserPasswordNew = INTERFACEADDRESS
			+ "user/forgetUserPassword.htm";
	public static String forgetUserPassword = INTERFACEADDRESS
			+ "user/forgetUserPassword.htm";

	/**
	 * This run of user/ endpoints has no version segment. Versioned variants such as user/V192 and
	 * user/V196 appear further down as separate fields with their own paths.
	 */
	public static String registerUser = INTERFACEADDRESS
			+ "user/registerUser.htm";

	public static String obtainVerificationCode = INTERFACEADDRESS
			+ "user/obtainVerificationCode.htm";

	public static String addFeedBack = INTERFACEADDRESS
			+ "user/addFeedBack.htm";

	public static String findUserInfoByThree = INTERFACEADDRESS
			+ "user/findUserInfoByThree.htm";

	public static String createAnonymousNumber = INTERFACEADDRESS
			+ "user/createAnonymousNumber.htm";

	public static String findVersionInfo = INTERFACEADDRESS
			+ "user/findVersionInfo.htm";

	public static String findUserMsgUnReadCount = INTERFACEADDRESS
			+ "user/findUserMsgUnReadCount.htm";

	public static String findUserMsgList = INTERFACEADDRESS
			+ "user/findUserMsgList.htm";

	public static String sendUserInvite = INTERFACEADDRESS
			+ "user/sendUserInvite.htm";

	/**
	 * Under message/ rather than user/, unlike the fields around it.
	 */
	public static String findMyPlan = INTERFACEADDRESS
			+ "message/findMyPlan.htm";

	public static String configIsPush = INTERFACEADDRESS
			+ "user/configIsPush.htm";

	public static String findUserInfo = INTERFACEADDRESS
			+ "user/findUserInfo.htm";

	public static String updateUserBaseInfo = INTERFACEADDRESS
			+ "user/updateUserBaseInfo.htm";

	public static String findManagerList = INTERFACEADDRESS
			+ "user/findManagerList.htm";

	public static String checkPayPassword = INTERFACEADDRESS
			+ "user/checkPayPassword.htm";

	public static String findUserIntegral = INTERFACEADDRESS
			+ "user/findUserIntegral.htm";

	public static String userMiaosha = INTERFACEADDRESS
			+ "user/userMiaosha.htm";

	public static String addUserIntegral = INTERFACEADDRESS
			+ "user/addUserIntegral.htm";
	// 发布活动列表
	public static String findActivityList = INTERFACEADDRESS
			+ "activity/findActivityList.htm";
	// 添加活动评论
	public static String addCommentMsg = INTERFACEADDRESS
			+ "activity/addCommentMsg.htm";
	// 我的活动列表
	public static String myActivityList = INTERFACEADDRESS
			+ "activity/myActivityList.htm";

	/**
	 * Despite the Web in its name, the path is news/findNewsDetailInfo.htm. newsDetailApp below
	 * uses news/findNewsDetail.htm, and newsDetail is a phone/ page taking newsId=, so these are
	 * three distinct addresses.
	 */
	public static String findNewsDetailWeb = INTERFACEADDRESS
			+ "news/findNewsDetailInfo.htm";

	// 文章详情商品推荐列表
	public static String findProductRecommendList = INTERFACEADDRESS
			+ "news/findProductRecommendList.htm";

	// 点击排行文章列表点击接口
	public static String newsDetail = INTERFACEADDRESS
			+ "phone/newsDetail.jsp?newsId=";

	// 文章详情
	public static String newsDetailApp = INTERFACEADDRESS
			+ "news/findNewsDetail.htm";

	// 文章评论接口
	public static String findCommentList = INTERFACEADDRESS
			+ "activity/findCommentList.htm";
	// 评论文章接口
	public static String addNewsCommentMsg = INTERFACEADDRESS
			+ "activity/addNewsCommentMsg.htm";

	// 每周推荐列表
	public static String findNewsTopList = INTERFACEADDRESS
			+ "news/findNewsTopList.htm";

	// 首页Banner列表
	public static String homeBannerList = INTERFACEADDRESS
			+ "activity/homeBannerList.htm";

	// 查询城市活动列表
	public static String cityHotList = INTERFACEADDRESS
			+ "activity/cityHotList.htm";

	// 查询用户收货地址列表
	public static String findUserReceiveInfoList = INTERFACEADDRESS
			+ "user/V192/findUserReceiveInfoList.htm";

	// 删除收货地址
	public static String delUserReceiveInfo = INTERFACEADDRESS
			+ "user/delUserReceiveInfo.htm";

	// 修改用户收货地址
	public static String upUserReceiveInfo = INTERFACEADDRESS
			+ "user/upUserReceiveInfo.htm";

	// 添加用户收货地址
	public static String addUserReceiveInfo = INTERFACEADDRESS
			+ "user/addUserReceiveInfo.htm";

	// 收藏
	// 添加收藏
	public static String addCollectionInfo = INTERFACEADDRESS
			+ "user/addCollectionInfo.htm";
	// 删除收藏
	public static String delCollectionInfo = INTERFACEADDRESS
			+ "user/delCollectionInfo.htm";
	// 我的收藏列表
	public static String myCollectionList = INTERFACEADDRESS
			+ "user/myCollectionList.htm";

	// 个人中心我的优惠券
	public static String myCouponList = INTERFACEADDRESS
			+ "user/myCouponList.htm";

	// 我的折扣卡列表
	public static String myZhekouCardList = INTERFACEADDRESS
			+ "user/myZhekouCardList.htm";

	// 积分商城列表
	public static String findIntegralProductList = INTERFACEADDRESS
			+ "user/findIntegralProductList.htm";

	// 签到
	public static String userSign = INTERFACEADDRESS + "user/userSign.htm";

	// 偷时
	public static String userTouTime = INTERFACEADDRESS + "user/userTouTime.htm";
	// 积分兑换偷时长
	public static String exchangeTouTimes = INTERFACEADDRESS
			+ "user/exchangeTouTimes.htm";

	// 查询用户消费纪录
	public static String userConsume =  INTERFACEADDRESS+"phone/userConsume.jsp?userId=";

	//查询用户豆消费纪录
	public static String userDouConsume =  INTERFACEADDRESS+"phone/userDouConsume.jsp?userId=";
	// 查询用户签到列表
	public static String userSighDayList = INTERFACEADDRESS
			+ "user/userSighDayList.htm";

	// 发起充值的动作
	public static String createOrderWallet = INTERFACEADDRESS
			+ "order/createOrderWallet.htm";

	// 查询用户积分记录
	public static String findUserIntegralLogList = INTERFACEADDRESS
			+ "user/findUserIntegralLogList.htm";

	// 我的订单列表
	public static String findOrderList = INTERFACEADDRESS
			+ "order/findOrderList.htm";

	// 我的课程订单列表
	public static String findOrderCourseList = INTERFACEADDRESS
			+ "order/findOrderCourseList.htm";

	// 门店列表
	public static String findShopList = INTERFACEADDRESS
			+ "shop/V192/findShopList.htm";

	// 门店详情
	public static String findShopMsg = INTERFACEADDRESS
			+ "shop/findShopMsg.htm";

	// 店铺页面评论
	public static String findClientShopCommentList = INTERFACEADDRESS
			+ "product/findClientShopCommentList.htm";

	// 商品页面评论
	public static String findClientUserCommentList = INTERFACEADDRESS
			+ "product/findClientUserCommentList.htm";

	// 门店商品列表
	public static String findShopListIncludeProductList = INTERFACEADDRESS
			+ "shop/findShopListIncludeProductList.htm";

	// 商品详情
	public static String findProductList = INTERFACEADDRESS
			+ "product/findProductList.htm";

	// 添加到购物车
	public static String addShoppingCartInfo = INTERFACEADDRESS
			+ "order/addShoppingCartInfo.htm";

	// 添加购物车时删除失效的商品
	public static String deleteShoppingCartAllNoValid = INTERFACEADDRESS
			+ "order/deleteShoppingCartAllNoValid.htm";

	// 购物车列表
	public static String findShoppingCartList = INTERFACEADDRESS
			+ "order/findShoppingCartList.htm";

	// 删除购物车商品
	public static String deleteShoppingCart = INTERFACEADDRESS
			+ "order/deleteShoppingCart.htm";

	// 添加订单接口
	public static String findAddOrder = INTERFACEADDRESS + "order/addOrder.htm";

	// 修改订单状态
	public static String updateOrderStatus = INTERFACEADDRESS
			+ "order/updateOrderStatus.htm";

	// 保存订单取消原因
	public static String saveCancelOrderReason = INTERFACEADDRESS
			+ "order/saveCancelOrderReason.htm";

	// 删除订单
	public static String deleteOrderMsg = INTERFACEADDRESS
			+ "order/deleteOrderMsg.htm";

	// 购物车结算商品列表
	public static String findShopCartPayProductList = INTERFACEADDRESS
			+ "order/findShopCartPayProductList.htm";

	// 接口点击了赞
	public static String addZanUserInfo = INTERFACEADDRESS
			+ "user/addZanUserInfo.htm";

	// 订单流程查询
	public static String findOrderLogsList = INTERFACEADDRESS
			+ "order/findOrderLogsList.htm";

	// 查询配送员位置
	public static String findOrderSenderPosition = INTERFACEADDRESS
			+ "order/findOrderSenderPosition.htm";
	// 查询偷时信息
	public static String findWhenStealingInfo=INTERFACEADDRESS
			+"user/findWhenStealingInfo.htm";
	// 文章接口获取YNews列表
	public static String findNewsList = INTERFACEADDRESS
			+ "news/findNewsList.htm";
	// 文章接口获取视频列表
	public static String findNewsVideoList = INTERFACEADDRESS
			+ "news/findNewsVideoList.htm";
	// 文章接口获取ZNews专题列表
	public static String findNewsPhotoList = INTERFACEADDRESS
			+ "news/findNewsPhotoList.htm";
	// 文章接口-大咖专栏列表接口
	public static String findBigPersonList = INTERFACEADDRESS
			+ "news/findBigPersonList.htm";
	// 文章接口-大咖专栏列表接口
	public static String findBigPersonThreeList = INTERFACEADDRESS
			+ "news/findBigPersonThreeList.htm";
	// 文章转发数加1
	public static String addNewsZhuafaCount = INTERFACEADDRESS
			+ "user/addNewsZhuafaCount.htm";
	// 根据门店查询偷时商品列表
	public static String findProductNameList = INTERFACEADDRESS
			+ "product/findProductNameList.htm";
	// 偷时计算接口
	public static String getUserTouIntegralList = INTERFACEADDRESS
			+ "user/getUserTouIntegralList.htm";
	// 我的兑换记录
	public static String myExchangeRecords = INTERFACEADDRESS
			+ "product/myExchangeRecords.htm";
	// 徒友
	
	// 可能认识的徒友
	public static String getPossibleFriends = INTERFACEADDRESS
			+ "user/getPossibleFriends.htm";
	// 删除好友关系
	public static String delUserFriend = INTERFACEADDRESS
			+ "user/delUserFriend.htm";
	// 添加徒友
	public static String addUserMsg1 = INTERFACEADDRESS
			+ "user/addUserMsg.htm";
	// 发可接受请求的信息
	public static String addUserMsgV192 = INTERFACEADDRESS
			+ "user/V192/addUserMsg.htm";
	// 设置别名或者备注
	public static String addUserFriends = INTERFACEADDRESS
			+ "user/addUserFriends.htm";

	// 搜索门店列表接口
	public static String findShopByProduct = INTERFACEADDRESS
			+ "shop/findShopByProduct.htm";

	// 积分兑换
	public static String integralProductExchange = INTERFACEADDRESS
			+ "product/integralProductExchange.htm";

	// 商品页优惠券列表
	public static String YHQList = INTERFACEADDRESS
			+ "user/findIntegralProductList.htm";

	// 获取支付宝支付参数
	public static String findAlipayParam = INTERFACEADDRESS
			+ "order/findAlipayParam.htm";

	// 获取微信支付参数
	public static String findWXPayAppParam = INTERFACEADDRESS
			+ "order/findWXPayAppParam.htm";

	// 用户申请成为门店掌柜
	public static String userApplyShop = INTERFACEADDRESS
			+ "user/userApplyShop.htm";

	// 忘记支付密码
	public static String ForgetUserPayPassword = INTERFACEADDRESS
			+ "user/ForgetUserPayPassword.htm";

	// 第三方登录绑定手机号码
	// 未注册的
	public static String bangUserPhone = INTERFACEADDRESS
			+ "user/bangUserPhone.htm";

	// 没有注册的，用户id
	public static String bindUserPhoneById = INTERFACEADDRESS
			+ "user/bindUserPhoneById.htm";

	// 第三方登录
	public static String loginThreeV192 = INTERFACEADDRESS
			+ "user/V196/loginThree.htm";

	// 服务器回调处理
	public static String notifyAliCharge = INTERFACEADDRESS
			+ "order/notifyAliCharge.htm";

	// 各朋友圈概述查询
	public static String findSpaceList = INTERFACEADDRESS
			+ "user/findSpaceList.htm";

	// 查询手机所属用户是否为APP注册用户
	public static String findUserFriend = INTERFACEADDRESS
			+ "user/findUserFriend.htm";

	// 邀请好友二维码分享
	public static String inviteFriendQrcode = INTERFACEADDRESS
			+ "user/inviteFriendQrcode.htm?userId=";

	// 我要加好友二维码分享
	public static String addFriendQrcode = INTERFACEADDRESS
			+ "user/addFriendQrcode.htm?userId=";

	// 邀请好友分享地址
	public static String inviteFriendShareUrl = INTERFACEADDRESS
			+ "user/inviteFriendShareUrl.htm";

	// 我要加好友分享url
	public static String addFriendShareUrl = INTERFACEADDRESS
			+ "user/addFriendShareUrl.htm";

	// 邀请有礼有效无效开关程序
	public static String findInviteSwitch = INTERFACEADDRESS
			+ "user/findInviteSwitch.htm";

	// Banner连接地址
	public static String bannerInfo = INTERFACEADDRESS
			+ "phone/bannerInfo.html?type=5";

	// 发票信息添加
	public static String addUserInvoices = INTERFACEADDRESS
			+ "order/addUserInvoices.htm";
	// 发票抬头查找
	public static String findUserInvoices = INTERFACEADDRESS
			+ "order/findUserInvoices.htm";
	// 查询课程列表
	public static String findCourseList = INTERFACEADDRESS
			+ "news/findCourseList.htm";
	// 查询课程详情
	public static String findCourseAllDetail = INTERFACEADDRESS
			+ "news/findCourseAllDetail.htm";
	// 课程订单码查询
	public static String findOrderCourseCode = INTERFACEADDRESS
			+ "order/findOrderCourseCode.htm";
	// 课程订单保存
	public static String addOrderCourse = INTERFACEADDRESS
			+ "order/addOrderCourse.htm";
	// 查询课程时间列表
	public static String findCourseTimeList = INTERFACEADDRESS
			+ "news/findCourseTimeList.htm";
	
	// 接受好友验证
	public static String acceptUserFriend=INTERFACEADDRESS
			+ "/user/V192/acceptUserFriend.htm";
	
	// 查询申请添加用户好友列表
	public static String findNewFriendList = INTERFACEADDRESS
			+ "user/V192/findUserApplyFriendList.htm";
	// 查询添加好友搜索列表
	public static String searchFriendList = INTERFACEADDRESS
			+ "/user/searchUserByPhoneName.htm";
	// 查询找回被误扣的50芝麻币的用户列表接口
	public static String findChargeMoney50 = INTERFACEADDRESS
			+ "activity/findReturnBackPhono.htm";

	// 查询找回被误扣的50芝麻币的用户列表H5页面地址
	public static String findChargeMoney50Html = INTERFACEADDRESS
			+ "phone/returnBackMoney.jsp";
	
	// 本周订单页面
	public static String weekOrder = INTERFACEADDRESS
			+ "phone/weekOrder.jsp";
	// 支付成功后处理本周第一个订单
	public static String openPreventTou = INTERFACEADDRESS
			+ "user/openPreventTou.htm";

	// 查询朋友偷时排行
	public static String findUserFriendsRankList = INTERFACEADDRESS
			+ "user/findUserFriendsRankList.htm";
	
	//查询图标显示的奇葩表情
	public static String iconUrl = "";
	//下载地址
	public static String download ="";
	//加入徒友
	public static String insertUserContacts =  INTERFACEADDRESS+"message/insertUserContacts.htm";
	//关于我们
	public static String abboutUs =  INTERFACEADDRESS+"phone/about.html";
	
	//扫描徒友
	public static String appdown =  INTERFACEADDRESS+"phone/addFriend.jsp?userId=";
	//活动规则
	public static String rule = INTERFACEADDRESS+"phone/activeRule.html?type=";
	//公告栏获取公告详情
	public static String notice = INTERFACEADDRESS+"news/shopNotice.htm";
	//帮助中心
	public static String problem0 = INTERFACEADDRESS+"phone/problem0.html";
	/**
	 * problem0 through problem6 differ only in the digit of the page name. Each is a static page
	 * under phone/ with no query part.
	 */
	public static String problem1 = INTERFACEADDRESS+"phone/problem1.html";
	public static String problem2 = INTERFACEADDRESS+"phone/problem2.html";
	public static String problem3 = INTERFACEADDRESS+"phone/problem3.html";
	public static String problem4 = INTERFACEADDRESS+"phone/problem4.html";
	public static String problem5 = INTERFACEADDRESS+"phone/problem5.html";
	public static String problem6 = INTERFACEADDRESS+"phone/problem6.html";
	/**
	 * An absolute address on a separate ads host, not built from the base, so moving the main
	 * server moves neither this endpoint nor the two after it.
	 */
	public static String findAdsList =   "http://www.ads-host.example/gatherservice/adsapi/findAdsList.htm";
	
	/**
	 * Same ads host and adsapi directory as findAdsList, so if that host changes, all three ads
	 * fields must be edited together.
	 */
	public static String createClientId = "http://www.ads-host.example/gatherservice/adsapi/createClientId.htm";
	//广告点击
	public static String clickAds =   "http://www.ads-host.example/gatherservice/adsapi/clickAds.htm";


}
