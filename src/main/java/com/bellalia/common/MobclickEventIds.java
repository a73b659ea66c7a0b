/*
 * Defines string constants used as event identifiers, grouped by screen area: bottom navigation,
 * circles, circle details, discover, messages, the user's own pages and the home page. Each value
 * is an underscore-separated path. Its first segment names the area and later segments name nested
 * controls or steps, so a child's value usually repeats its parent's value plus one more segment.
 * The class has no methods or mutable state, and callers only read its fields. Because the fields
 * are static final Strings initialized with literals, they are compile-time constants copied into
 * calling classes, so an edited value reaches only code recompiled against it.
 */
package com.bellalia.common;

/**
 * Callers receive the string values, not the field names. Renaming a field leaves the emitted
 * string unchanged, but editing a value changes the key itself, and events before and after the
 * edit no longer share one key.
 */
public class MobclickEventIds {
	
	//首页底部icon：5个
	public static final String HOME_BOTTOM_HOME = "home_bottom_home";
	public static final String HOME_BOTTOM_CIRCLE = "home_bottom_circle";
	public static final String HOME_BOTTOM_DISCOVER= "home_bottom_discover";
	public static final String HOME_BOTTOM_MSG = "home_bottom_msg";
	public static final String HOME_BOTTOM_MINE = "home_bottom_mine";

	//圈子模块
	public static final String CIRCLE_RIGHTADD = "circle_rightAdd";
	public static final String CIRCLE_RIGHTADD_CREATE = "circle_rightAdd_create"; // create体验圈子
	public static final String CIRCLE_RIGHTADD_CREATE_NEXT = "circle_rightAdd_create_next";//新建下一步 完成
	public static final String CIRCLE_RIGHTADD_CREATE_NEXT_CREATE = "circle_rightAdd_create_next_create";
	public static final String CIRCLE_RIGHTADD_CREATE_COPY = "circle_rightAdd_create_copy";//复制邀请链接
	public static final String CIRCLE_RIGHTADD_CREATE_BACK = "circle_rightAdd_create_back";//返回联系人
	public static final String CIRCLE_RIGHTADD_ADDFRIEND = "circle_rightAdd_addFriend";//添加好友
	
	/**
	 * The contacts keys form one level under "circle_". Search and new-friend each add a single
	 * segment to "circle_contacts".
	 */
	public static final String CIRCLE_CONTACTS = "circle_contacts";//联系人
	public static final String CIRCLE_CONTACTS_SEARCH = "circle_contacts_search";//联系人搜索
	public static final String CIRCLE_CONTACTS_NEWFRIEND = "circle_contacts_newFriend";//新的朋友
	
	/**
	 * Segments use mixed camelCase, and string equality is case-sensitive. A consumer looking for
	 * "circle_minecircle" would not match "circle_mineCircle".
	 */
	public static final String CIRCLE_MINECIRCLE = "circle_mineCircle";//我的圈子
	public static final String CIRCLE_MINECIRCLE_CREATEDCIRCLEITEM = "circle_mineCircle_createdCircleItem";//自己创建的圈子item
	public static final String CIRCLE_MINECIRCLE_JOINCIRCLEITEM = "circle_mineCircle_joinCircleItem";//加入的圈子item
	public static final String CIRCLE_MINECIRCLE_NOTJOINCIRCLEITEM = "circle_mineCircle_notJoinCircleItem";//未加入的圈子item
	public static final String CIRCLE_MINECIRCLE_FOUNDMORECIRCLE = "circle_mineCircle_foundMoreCircle";//发现更多圈子
	public static final String CIRCLE_MINECIRCLE_FOUNDMORECIRCLE_SEARCH = "circle_mineCircle_foundMoreCircle_search";//搜索
	public static final String CIRCLE_MINECIRCLE_FOUNDMORECIRCLE_CREATE = "circle_mineCircle_foundMoreCircle_create";//创建
	public static final String CIRCLE_MINECIRCLE_CUSTOMSHOW = "circle_mineCircle_customShow";//定制显示
	public static final String CIRCLE_MINECIRCLE_CUSTOMSHOW_SUBMIT = "circle_mineCircle_customShow_submit";//定制显示提交
	/**
	 * Declared after the custom-show pair, yet its value extends the not-joined item's value.
	 * Grouping follows the string prefix, not the position in the source.
	 */
	public static final String CIRCLE_MINECIRCLE_NOTJOINCIRCLEITEM_APPLYJOIN = "circle_mineCircle_notJoinCircleItem_applyJoin";//申请加入
	
	/**
	 * The circle-detail keys start with "circleDetail_", not "circle_". A prefix filter on
	 * "circle_" misses them, because the character after "circle" here is 'D', not an underscore.
	 */
	public static final String CIRCLEDETAIL_MANAGER = "circleDetail_manager";//管理者
	public static final String CIRCLEDETAIL_MEMBER = "circleDetail_member";//成员
	
	public static final String CIRCLEDETAIL_QUESTIONS = "circleDetail_questions";//问题
	/**
	 * These children appear before the bare edit-button key declared below. Order has no effect
	 * because no field refers to another; each value is a standalone literal.
	 */
	public static final String CIRCLEDETAIL_EDITBUTTON_QUESTIONS = "circleDetail_editButton_questions";//编辑按钮问题
	public static final String CIRCLEDETAIL_EDITBUTTON_QUESTIONS_NEXT = "circleDetail_editButton_questions_next";//发布问题
	public static final String CIRCLEDETAIL_EDITBUTTON_QUESTIONS_NEXT_ISSUE = "circleDetail_editButton_questions_next_issue";//新建下一步 完成
	
	public static final String CIRCLEDETAIL_EDITBUTTON = "circleDetail_editButton";//编辑按钮

	/**
	 * Case discussion splits into a simple and a normal branch, and each ends in an "_issue" leaf.
	 * Only the normal branch adds save and review leaves, so the normal branch has three terminal
	 * keys against one for simple.
	 */
	public static final String CIRCLEDETAIL_CASEDISCUSSION = "circleDetail_caseDiscussion";//病例讨论
	public static final String CIRCLEDETAIL_CASEDISCUSSION_SEARCH = "circleDetail_caseDiscussion_search";//病例讨论搜索
	public static final String CIRCLEDETAIL_CASEDISCUSSION_CREATE = "circleDetail_caseDiscussion_create";//病例讨论创建
	public static final String CIRCLEDETAIL_CASEDISCUSSION_CREATE_SIMPLE = "circleDetail_caseDiscussion_create_simple";//简单病历
	public static final String CIRCLEDETAIL_CASEDISCUSSION_CREATE_SIMPLE_ISSUE = "circleDetail_caseDiscussion_create_simple_issue";//简单病历issue
	public static final String CIRCLEDETAIL_CASEDISCUSSION_CREATE_NORMAL = "circleDetail_caseDiscussion_create_normal";//普通病历
	public static final String CIRCLEDETAIL_CASEDISCUSSION_CREATE_NORMAL_SAVE = "circleDetail_caseDiscussion_create_normal_save";//普通病历保存
	public static final String CIRCLEDETAIL_CASEDISCUSSION_CREATE_NORMAL_REVIEW = "circleDetail_caseDiscussion_create_normal_review";//普通病历预览
	public static final String CIRCLEDETAIL_CASEDISCUSSION_CREATE_NORMAL_ISSUE = "circleDetail_caseDiscussion_create_normal_issue";//普通病历issue
	
	/**
	 * Posting follows the same three-level shape as questions and rewards: "editButton_X", then
	 * "_next", then "_next_issue". The home module repeats these shapes from
	 * "home_editButton_questions" onward, differing only in the first segment.
	 */
	public static final String CIRCLEDETAIL_EDITBUTTON_POSTED = "circleDetail_editButton_posted";//编辑按钮发帖
	public static final String CIRCLEDETAIL_EDITBUTTON_POSTED_NEXT = "circleDetail_editButton_posted_next";//发布帖子
	public static final String CIRCLEDETAIL_EDITBUTTON_POSTED_NEXT_ISSUE = "circleDetail_editButton_posted_next_issue";//新建下一步 完成
	
	/**
	 * The bare reward key hangs directly off "circleDetail_". The edit-button reward chain below
	 * is a separate branch under "circleDetail_editButton".
	 */
	public static final String CIRCLEDETAIL_REWARD = "circleDetail_reward";//悬赏
	public static final String CIRCLEDETAIL_EDITBUTTON_REWARD = "circleDetail_editButton_reward";//编辑按钮悬赏
	public static final String CIRCLEDETAIL_EDITBUTTON_REWARD_NEXT = "circleDetail_editButton_reward_next";//发布悬赏
	public static final String CIRCLEDETAIL_EDITBUTTON_REWARD_NEXT_ISSUE = "circleDetail_editButton_reward_next_issue";//新建下一步 完成
	
	/**
	 * The diagnose-path branch reaches five segments. For example,
	 * "circleDetail_diagnosePath_create_nextStep_issue" splits into circleDetail, diagnosePath,
	 * create, nextStep and issue, and preview, save and issue are siblings under nextStep.
	 */
	public static final String CIRCLEDETAIL_DIAGNOSEPATH = "circleDetail_diagnosePath";//诊疗路径
	public static final String CIRCLEDETAIL_DIAGNOSEPATH_CREATE = "circleDetail_diagnosePath_create";//诊疗路径创建
	public static final String CIRCLEDETAIL_DIAGNOSEPATH_CREATE_NEXTSTEP = "circleDetail_diagnosePath_create_nextStep";//诊疗路径创建下一步
	public static final String CIRCLEDETAIL_DIAGNOSEPATH_CREATE_NEXTSTEP_PREVIEW = "circleDetail_diagnosePath_create_nextStep_preview";//诊疗路径预览
	public static final String CIRCLEDETAIL_DIAGNOSEPATH_CREATE_NEXTSTEP_SAVE = "circleDetail_diagnosePath_create_nextStep_save";//诊疗路径保存
	public static final String CIRCLEDETAIL_DIAGNOSEPATH_CREATE_NEXTSTEP_ISSUE = "circleDetail_diagnosePath_create_nextStep_issue";//诊疗路径issue
	
	/**
	 * Group chat has only a create child. Live and long-diagnose below are leaves with no
	 * children.
	 */
	public static final String CIRCLEDETAIL_GROUPCHAT = "circleDetail_groupChat";//群聊
	public static final String CIRCLEDETAIL_GROUPCHAT_CREATE = "circleDetail_groupChat_create";//群聊创建

	public static final String CIRCLEDETAIL_LONGDIAGNOSE = "circleDetail_longDiagnose";//长期诊疗
	public static final String CIRCLEDETAIL_LIVE = "circleDetail_live";//直播
	
	/**
	 * The top-right icon has the widest subtree: basic data with member, label and column
	 * branches, then currency, apply, invite, code, quit and dismiss.
	 */
	public static final String CIRCLEDETAIL_RIGHTICON = "circleDetail_rightIcon";//右上角icon
	public static final String CIRCLEDETAIL_RIGHTICON_BASICDATA = "circleDetail_rightIcon_basicData";//基础资料
	/**
	 * The member key and its delete child differ by one segment, so opening the member list and
	 * confirming a removal produce distinct strings.
	 */
	public static final String CIRCLEDETAIL_RIGHTICON_BASICDATA_MEMBER = "circleDetail_rightIcon_basicData_member";//删除成员
	public static final String CIRCLEDETAIL_RIGHTICON_BASICDATA_MEMBER_DELETE = "circleDetail_rightIcon_basicData_member_delete";//删除成员确定
	public static final String CIRCLEDETAIL_RIGHTICON_BASICDATA_LABEL = "circleDetail_rightIcon_basicData_label";//标签
	public static final String CIRCLEDETAIL_RIGHTICON_BASICDATA_LABEL_COMPLETE = "circleDetail_rightIcon_basicData_label_complete";//标签完成
	/**
	 * The custom column key extends the column key, so a prefix match on
	 * "circleDetail_rightIcon_basicData_column" covers both.
	 */
	public static final String CIRCLEDETAIL_RIGHTICON_BASICDATA_COLUMN = "circleDetail_rightIcon_basicData_column";//修改栏目
	public static final String CIRCLEDETAIL_RIGHTICON_BASICDATA_COLUMN_CUSTOM = "circleDetail_rightIcon_basicData_column_custom";//自定义栏目
	public static final String CIRCLEDETAIL_RIGHTICON_CIRCLECURRENCY="circleDetail_rightIcon_circleCurrency";//圈币
	public static final String CIRCLEDETAIL_RIGHTICON_APPLY = "circleDetail_rightIcon_apply";//申请加入
	public static final String CIRCLEDETAIL_RIGHTICON_INVITE = "circleDetail_rightIcon_invite";//邀请
	/**
	 * The four invite channels share the "circleDetail_rightIcon_invite_" prefix. A prefix match
	 * therefore counts every invite channel at once, while the bare invite key marks only opening
	 * the menu.
	 */
	public static final String CIRCLEDETAIL_RIGHTICON_INVITE_WECHATFRIEND = "circleDetail_rightIcon_invite_wechatFriend";//微信好友
	public static final String CIRCLEDETAIL_RIGHTICON_INVITE_WECHATMOMENT = "circleDetail_rightIcon_invite_wechatMoment";//微信朋友圈
	public static final String CIRCLEDETAIL_RIGHTICON_INVITE_FRIEND = "circleDetail_rightIcon_invite_friend";//邀请好友
	public static final String CIRCLEDETAIL_RIGHTICON_INVITE_SMS = "circleDetail_rightIcon_invite_sms";//短信
	public static final String CIRCLEDETAIL_RIGHTICON_CODE = "circleDetail_rightIcon_code";//二维码
	/**
	 * Quit and dismiss each pair an opening key with a "_confirm" child. The two dialog steps stay
	 * separate strings, so the opening step and the confirmed action are counted separately.
	 */
	public static final String CIRCLEDETAIL_RIGHTICON_QUIT = "circleDetail_rightIcon_quit";//退群
	public static final String CIRCLEDETAIL_RIGHTICON_QUIT_CONFIRM = "circleDetail_rightIcon_quit_confirm";//退群确定
	public static final String CIRCLEDETAIL_RIGHTICON_DISMISS="circleDetail_rightIcon_dismiss";//解散
	public static final String CIRCLEDETAIL_RIGHTICON_DISMISS_CONFIRM="circleDetail_rightIcon_dismiss_confirm";//解散确定

	//发现模块
	public static final String DISCOVER_CASEDISCUSSION = "discover_caseDiscussion";
	public static final String DISCOVER_DIAGNOSEPATH = "discover_diagnosePath";
	public static final String DISCOVER_LONGDIAGNOSE = "discover_longDiagnose";
	public static final String DISCOVER_LIVE = "discover_live";
	public static final String DISCOVER_VIDEOLECTURES = "discover_videoLectures";//视频讲座
	public static final String DISCOVER_CURRENCYSTORE = "discover_currencyStore";//圈币商城
	
	//消息模块
	public static final String MSG_RTADD="msg_rtAdd";
	public static final String MSG_RTADD_CREATCHAT="msg_rtAdd_creatChat";
	public static final String MSG_RTADD_SCA="msg_rtAdd_sca";
	public static final String MSG_RTADD_ADDFRIEND="msg_rtAdd_addFriend";
	public static final String MSG_RTADD_MYASSISTANT="msg_rtAdd_myAssistant";
	
	//扫一扫首页：1个
	public static final String MSG_RTADD_ADDFRIEND_SCAN="msg_rtAdd_addFriend_scan";
	//发起聊天：1个
	public static final String MSG_RTADD_ADDFRIEND_PERSON="msg_rtAdd_addFriend_person";

	//设备注册：1个
	public static final String MSG_RTADD_ADDFRIEND_INVITE="msg_rtAdd_addFriend_invite";
	
	//我的模块
	public static final String MINE_MESSAGE="mine_message";
	public static final String MINE_MESSAGE_CLEAR="mine_message_clear";
	
	public static final String MINE_CARD="mine_card";//名片
	
	public static final String MINE_CURRENCY="mine_currency";//余额
	/**
	 * Payment is a three-level chain: "mine_currency", then "mine_currency_pay", then
	 * "mine_currency_pay_now". Reaching the last key implies passing the two before it in the flow
	 * the names describe.
	 */
	public static final String MINE_CURRENCY_PAY="mine_currency_pay";
	public static final String MINE_CURRENCY_PAY_NOW="mine_currency_pay_now";
	
	public static final String MINE_CODE="mine_code";
	public static final String MINE_COLLECT="mine_collect";//收藏
	public static final String MINE_INVITEDOCTER="mine_inviteDocter";//邀请医生
	public static final String MINE_INVITEACTIVE="mine_inviteActive";//邀请活动
	public static final String MINE_INVITEMEQUESTION="mine_inviteMeQuestion";
	public static final String MINE_ORDER="mine_order";//问诊验证码
	public static final String MINE_VERMICELLI="mine_vermicelli";//我的粉丝
	public static final String MINE_CONCERN="mine_concern";//我的关注
	public static final String MINE_IUSSE="mine_iusse";//我的管件
	public static final String MINE_ANSWER="mine_answer";//我的回答
	public static final String MINE_REWARD="mine_reward";//我的悬赏
	public static final String MINE_LOOKANSWER="mine_lookAnswer";//查看回答

	public static final String MINE_CHANGE="mine_change";//我要问诊
	public static final String MINE_INCOME="mine_income";//我的收入
	/**
	 * Most settings items are single leaves under "mine_setting_".
	 */
	public static final String MINE_SETTING="mine_setting";
	public static final String MINE_SETTING_LOGOUT="mine_setting_logout";//退出登录
	public static final String MINE_SETTING_RECENTLYFILE="mine_setting_recentlyFile";//最近接诊文件
	public static final String MINE_SETTING_EDITBASICINFOMATION="mine_setting_editBasicInfomation";//编辑基本信息
	public static final String MINE_SETTING_MODIFIPASSWORD="mine_setting_modifiPassword";//修改密码
	public static final String MINE_SETTING_MODIFIPHONE="mine_setting_modifiPhone";//修改电话号码
	public static final String MINE_SETTING_NOTIVE="mine_setting_notive";
	/**
	 * The notification and privacy toggles each carry their new state as an "_on" or "_off"
	 * segment. The state is part of the key itself, so each toggle direction has its own string.
	 */
	public static final String MINE_SETTING_NOTIVE_ON="mine_setting_notive_on";//通知打开
	public static final String MINE_SETTING_NOTIVE_OFF="mine_setting_notive_off";//通知关闭
	public static final String MINE_SETTING_PRIVACY="mine_setting_privacy";
	public static final String MINE_SETTING_PRIVACY_ON="mine_setting_privacy_on";//隐私开启
	public static final String MINE_SETTING_PRIVACY_OFF="mine_setting_privacy_off";//隐私关闭
	public static final String MINE_SETTING_SERVICEPHONE="mine_setting_servicePhone";//服务电话
	public static final String MINE_SETTING_ONLINESERVICE="mine_setting_onlineService";//在线服务
	public static final String MINE_SETTING_CLEARDATA="mine_setting_clearData";//清除数据
	public static final String MINE_SETTING_ABOUT="mine_setting_about";//关于

	//首页模块
	public static final String HOME_CONCERN="home_concern";
	public static final String HOME_SEARCH="home_search";//首页搜索
	
	public static final String HOME_HALL="home_hall";
	/**
	 * This key extends "home_concern" even though two unrelated keys sit between them in the
	 * source.
	 */
	public static final String HOME_CONCERN_CONCERNTOPIC="home_concern_concernTopic";


	/**
	 * Eight hall tabs each add one segment to "home_hall". A prefix match on "home_hall_" also
	 * catches the column-icon keys declared further down.
	 */
	public static final String HOME_HALL_ALL = "home_hall_all";
	public static final String HOME_HALL_HOT = "home_hall_hot";
	public static final String HOME_HALL_RECOMMEND = "home_hall_recommend";
	public static final String HOME_HALL_REWARD = "home_hall_reward";
	public static final String HOME_HALL_CASEEXCHANGE = "home_hall_caseExchange";
	public static final String HOME_HALL_PROFESSIONALDISCUSS = "home_hall_professionalDiscuss";
	public static final String HOME_HALL_LIFE = "home_hall_life";
	public static final String HOME_HALL_OTHER = "home_hall_other";

	public static final String HOME_EDITBUTTON = "home_editButton";

	public static final String HOME_EDITBUTTON_QUESTIONS = "home_editButton_questions";
	public static final String HOME_EDITBUTTON_QUESTIONS_NEXT = "home_editButton_questions_next";
	public static final String HOME_EDITBUTTON_QUESTIONS_NEXT_ISSUE = "home_editButton_questions_next_issue";

	public static final String HOME_EDITBUTTON_POSTED = "home_editButton_posted";
	public static final String HOME_EDITBUTTON_POSTED_NEXT = "home_editButton_posted_next";
	public static final String HOME_EDITBUTTON_POSTED_NEXT_ISSUE = "home_editButton_posted_next_issue";

	public static final String HOME_EDITBUTTON_REWARD = "home_editButton_reward";
	public static final String HOME_EDITBUTTON_REWARD_NEXT = "home_editButton_reward_next";
	public static final String HOME_EDITBUTTON_REWARD_NEXT_ISSUE = "home_editButton_reward_next_issue";
	
	/**
	 * No bare "home_homeTitle" constant exists. Each homeTitle key starts at three segments.
	 */
	public static final String HOME_HOMETITLE_LIVE = "home_homeTitle_live";
	public static final String HOME_HOMETITLE_DIAGNOSEPATH = "home_homeTitle_diagnosePath";
	public static final String HOME_HOMETITLE_KNOWLEDGEBASE = "home_homeTitle_knowledgeBase";

	public static final String HOME_HOMETITLE_CONCERNDOMAING="home_homeTitle_concernDomaing";
	public static final String HOME_HOMETITLE_CONCERNDOMAIN_CONFIRM="home_homeTitle_concernDomain_confirm";
	public static final String HOME_HOMETITLE_BANNER = "home_homeTitle_banner";
	
	public static final String HOME_HOMETITLE_CASEDISCUSSION = "home_homeTitle_caseDiscussion";
	/**
	 * This is a three-step chain under case discussion; its last key ends in a "foundCircle"
	 * segment.
	 */
	public static final String HOME_HOMETITLE_CASEDISCUSSION_CREATE = "home_homeTitle_caseDiscussion_create";
	public static final String HOME_HOMETITLE_CASEDISCUSSION_CREATE_FOUNDCIRCLE = "home_homeTitle_caseDiscussion_create_foundCircle";
	
	public static final String HOME_HOMETITLE_MINECIRCLEITEM = "home_homeTitle_mineCircleItem";
	
	public static final String HOME_HOMETITLE_MEDICINEDOCUMENT = "home_homeTitle_medicineDocument";
	public static final String HOME_HOMETITLE_MEDICINEDOCUMENT_SEARCH = "home_homeTitle_medicineDocument_search";
	/**
	 * Top search, sort, online read and PDF download are siblings under the document-search key.
	 * The PDF segment starts with uppercase letters, unlike the other camelCase segments.
	 */
	public static final String HOME_HOMETITLE_MEDICINEDOCUMENT_SEARCH_TOPSEARCH = "home_homeTitle_medicineDocument_search_topSearch";
	public static final String HOME_HOMETITLE_MEDICINEDOCUMENT_SEARCH_SORT = "home_homeTitle_medicineDocument_search_sort";
	public static final String HOME_HOMETITLE_MEDICINEDOCUMENT_SEARCH_ONLINEREAD = "home_homeTitle_medicineDocument_search_onlineRead";
	public static final String HOME_HOMETITLE_MEDICINEDOCUMENT_SEARCH_PDFDOWNLOAD = "home_homeTitle_medicineDocument_search_PDFdownload";
	/**
	 * The user's own document list is a sibling of search under "home_homeTitle_medicineDocument".
	 * Its only child is a read key.
	 */
	public static final String HOME_HOMETITLE_MEDICINEDOCUMENT_MINEDOCUMENT = "home_homeTitle_medicineDocument_mineDocument";
	public static final String HOME_HOMETITLE_MEDICINEDOCUMENT_MINEDOCUMENT_READ = "home_homeTitle_medicineDocument_mineDocument_read";
	
	/**
	 * The column-add icon and its edit child sit under "home_hall" despite their position at the
	 * end of the file.
	 */
	public static final String HOME_HALL_COLUMNADDICON = "home_hall_columnAddicon";
	public static final String HOME_HALL_COLUMNADDICON_EDIT = "home_hall_columnAddicon_edit";
	
	/**
	 * A single homeTitle leaf with no children, and the last constant in the class.
	 */
	public static final String HOME_HOMETITLE_SMALLSCHOOL = "home_homeTitle_smallSchool";
	
}
