/*
 * A client for a remote HTTP API that registers users and logs them in. It then reads and writes
 * subjects, regions, questions, papers, exams, error records, feedback comments and homework on
 * their behalf. Register and GetToken encrypt their payload with DES3 under the API key and send
 * it next to the plain API id. GetToken stores the response as the token through SetToken. Most
 * other calls run CheckToken, build a URL from their arguments, and pass the token, URL and a Gson
 * TypeToken for the expected result to a Utility send method. TOKEN is the only field changed
 * after construction, so GetToken or SetToken must succeed before any token-checked request.
 */
package com.we.thirdparty.jyeoo.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;
import com.we.thirdparty.jyeoo.api.model.AutoFilterModel;
import com.we.thirdparty.jyeoo.api.model.Book;
import com.we.thirdparty.jyeoo.api.model.FilterModel;
import com.we.thirdparty.jyeoo.api.model.Homework;
import com.we.thirdparty.jyeoo.api.model.HomeworkUser;
import com.we.thirdparty.jyeoo.api.model.KeyValuePair;
import com.we.thirdparty.jyeoo.api.model.PaperNewArg;
import com.we.thirdparty.jyeoo.api.model.Point;
import com.we.thirdparty.jyeoo.api.model.PointTD;
import com.we.thirdparty.jyeoo.api.model.Ques;
import com.we.thirdparty.jyeoo.api.model.QuesOcrResult;
import com.we.thirdparty.jyeoo.api.model.Region;
import com.we.thirdparty.jyeoo.api.model.Report;
import com.we.thirdparty.jyeoo.api.model.SearchObject;
import com.we.thirdparty.jyeoo.api.model.UserComment;
import com.we.thirdparty.jyeoo.api.model.UserError;
import com.we.thirdparty.jyeoo.api.model.UserExam;
import com.we.thirdparty.jyeoo.api.model.UserPaper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance carries a single token, so every call made through one instance acts under the
 * same login.
 */
public class Service {
	// 日志
	private static final Logger log = LoggerFactory.getLogger(Service.class);

	/**
	 * API id, sent in the clear as the id query parameter of Register and GetToken and also placed
	 * inside their encrypted payloads.
	 */
	private UUID API_ID;
	/**
	 * API password, placed only inside the encrypted Register payload.
	 */
	private String API_Pwd;
	/**
	 * Used here only as the key argument to DES3.encrypt; it is never put into a URL or request
	 * object by this class.
	 */
	private String API_Key;
	/**
	 * Login token set by SetToken. CheckToken requires it to be non-empty and at least 200
	 * characters. It is the first argument of every Utility send call except those in Register and
	 * GetToken, which pass null.
	 */
	private String TOKEN;

	/**
	 * Stores the three credentials only; no token is set, so token-checked calls throw until
	 * GetToken or SetToken runs.
	 */
	public Service(UUID apiID, String apiPwd, String apiKey) {
		this.API_ID = apiID;
		this.API_Pwd = apiPwd;
		this.API_Key = apiKey;
	}

	/**
	 * Validates all six fields, encrypts them as JSON, and POSTs the result without a token. The
	 * raw response string is returned as is and is not stored as the token.
	 */
	public String Register(String school, String userID, String userPwd, String userName, String userRole, String userSex) throws Exception {
		if (school == null || school.length() <= 0)
			throw new Exception("用户学校不能为空");
		if (userID == null || userID.length() <= 0)
			throw new Exception("用户标识不能为空");
		if (userPwd == null || userPwd.length() <= 0)
			throw new Exception("用户密码不能为空");
		if (userName == null || userName.length() <= 0)
			throw new Exception("用户名称不能为空");
		if (userRole == null || userRole.length() <= 0)
			throw new Exception("用户角色不能为空");
		if (userSex == null || userSex.length() <= 0)
			throw new Exception("用户性别不能为空");
		// Runs only after the emptiness checks, so a null or empty password is reported as empty
		// before Utility.isWeak is reached.
		if (Utility.isWeak(userPwd))
			throw new Exception("用户密码过于简单");
		// Role codes follow the message: 1 teacher, 2 student, 3 parent. The comparison is exact,
		// so " 1" or "01" is rejected.
		if (!userRole.equals("1") && !userRole.equals("2") && !userRole.equals("3"))
			throw new Exception("用户角色错误（1、教师、2、学生、3、家长）");
		if (!userSex.equals("1") && !userSex.equals("2"))
			throw new Exception("用户性别错误（1、男、2、女）");
		// The JSON object also carries ApiID and ApiPwd, so the server receives the API
		// credentials only inside the encrypted text.
		JSONObject jo = new JSONObject();
		jo.put("ApiID", API_ID);
		jo.put("ApiPwd", API_Pwd);
		jo.put("School", school);
		jo.put("UserID", userID);
		jo.put("UserPwd", userPwd);
		jo.put("UserName", userName);
		jo.put("UserRole", userRole);
		jo.put("UserSex", userSex);
		String json = jo.toString();
		// The encrypted JSON is carried as the v query parameter, beside the unencrypted API id.
		String eson = DES3.encrypt(json, API_Key);
		String url = String.format("https://api.jyeoo.com/v1/register?id=%s&v=%s", API_ID, eson);
		return Utility.sendPost(null, url, String.class);
	}

	/**
	 * Logs a user in and returns the response text, which is also kept as the token. The token is
	 * assigned before it is validated, so a short or empty response still replaces any earlier
	 * token and then throws.
	 */
	public String GetToken(String userID, String userPwd) throws Exception {
		if (userID == null || userID.length() <= 0)
			throw new Exception("用户标识不能为空");
		if (userPwd == null || userPwd.length() <= 0)
			throw new Exception("用户密码不能为空");
		if (Utility.isWeak(userPwd))
			throw new Exception("用户密码过于简单");
		// Joins the three values with the "#@@#" separator. For example, user id u1 and password p
		// give <api-id>#@@#u1#@@#p before encryption.
		String s = String.format("%s#@@#%s#@@#%s", API_ID, userID, userPwd);
		String v = DES3.encrypt(s, API_Key);
		String url = String.format("https://api.jyeoo.com/v1/user?id=%s&v=%s", API_ID, v);
		String json = Utility.sendPost(null, url, String.class);
		SetToken(json);
		return json;
	}

	/**
	 * Lets a caller reuse a token obtained earlier. Because the field is assigned before
	 * CheckToken runs, an invalid value overwrites the previous token even though the call throws.
	 */
	public void SetToken(String token) throws Exception {
		this.TOKEN = token;
		CheckToken();
	}

	/**
	 * A local shape check only: a null or empty token, or one shorter than 200 characters, throws.
	 * No request is made, so this cannot tell whether the server still accepts the token.
	 */
	public void CheckToken() throws Exception {
		if (this.TOKEN == null || this.TOKEN.length() <= 0)
			throw new Exception("登录凭证不能为空");
		if (this.TOKEN.length() < 200)
			throw new Exception("登录凭证错误");
	}

	public List<List<String>> GetSubjects() throws Exception {
		// Running CheckToken first makes a missing token fail locally, before any network request.
		CheckToken();
		String url = "https://api.jyeoo.com/v1/subject";
		// The anonymous TypeToken subclass keeps the full generic type List<List<String>>, which a
		// plain class literal would lose to erasure.
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<List<String>>>() {
		}.getType());
	}

	public List<Region> GetRegions() throws Exception {
		CheckToken();
		String url = "https://api.jyeoo.com/v1/region";
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<Region>>() {
		}.getType());
	}

	public List<KeyValuePair<String, String>> GetGrades() throws Exception {
		CheckToken();
		String url = "https://api.jyeoo.com/v1/grade";
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<KeyValuePair<String, String>>>() {
		}.getType());
	}

	public List<KeyValuePair<String, String>> GetCates(String subject) throws Exception {
		CheckToken();
		// GetCates, GetSources and GetEditions call the same endpoint and differ only in tp: 1, 2
		// and 3.
		String url = String.format("https://api.jyeoo.com/v1/%s/common?tp=1", subject);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<KeyValuePair<String, String>>>() {
		}.getType());
	}

	public List<KeyValuePair<String, String>> GetSources(String subject) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/common?tp=2", subject);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<KeyValuePair<String, String>>>() {
		}.getType());
	}

	public List<KeyValuePair<String, String>> GetEditions(String subject) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/common?tp=3", subject);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<KeyValuePair<String, String>>>() {
		}.getType());
	}

	public List<Point> GetPoints(String subject) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/point2", subject);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<Point>>() {
		}.getType());
	}

	public List<PointTD> GetPointAnalyse(String subject, String region) throws Exception {
		CheckToken();
		// The years window is fixed at 5; region is inserted exactly as given.
		String url = String.format("https://api.jyeoo.com/v1/%s/point?years=5&region=%s", subject, region);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<PointTD>>() {
		}.getType());
	}

	public List<Book> GetBooks(String subject) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/book2", subject);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<Book>>() {
		}.getType());
	}

	/**
	 * Keyword question search. The key must be non-empty and is URL-encoded as UTF-8. The other
	 * arguments are formatted unencoded.
	 */
	public SearchObject<Ques> SearchQues(String subject, String key, String cate, int pi, int ps, int degree,
			int tf, String year) throws Exception {
		CheckToken();
		if (key == null || key.length() <= 0)
			throw new Exception("搜索关键词不能为空");
		String url = null;
		// This branch exists because String.format would print a null subject as the text "null";
		// without a subject the s parameter is sent empty instead.
		if (subject!=null&&subject.length()>0) {
			url = String.format("https://api.jyeoo.com/v1/counter/QuesSearch?q=%s&pi=%s&ps=%s&t=%s&d=%s&tf=%s&y=%s&s=%s",
					URLEncoder.encode(key, "UTF-8"), pi, ps, cate, degree, tf, year, subject);
		} else {
			url = String.format("https://api.jyeoo.com/v1/counter/QuesSearch?q=%s&pi=%s&ps=%s&t=%s&d=%s&tf=%s&y=%s&s=",
					URLEncoder.encode(key, "UTF-8"), pi, ps, cate, degree, tf, year);
		}
		
		log.info("SearchQues-url={}", url);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<Ques>>() {
		}.getType());
	}

	/**
	 * Sends imgFile as the single form field ImgFile through sendForm and reads the reply as a
	 * QuesOcrResult.
	 */
	public QuesOcrResult OcrQues(String imgFile) throws Exception {
		CheckToken();
		Map<String, String> map = new HashMap<String, String>();
		map.put("ImgFile", imgFile);
		String url = "https://api.jyeoo.com/v1/ques";
		return Utility.sendForm(this.TOKEN, url, null, map, new TypeToken<QuesOcrResult>() {
		}.getType());
	}

	/**
	 * Shared query behind SearchQuesByChapter (tp 1) and SearchQuesByPoint (tp 2). Only p1 to p3
	 * are URL-encoded, and URLEncoder.encode throws NullPointerException on null, so all three
	 * must be non-null. A null Boolean flag is printed as "null".
	 */
	private SearchObject<Ques> SearchQues(String subject, int tp, String p1, String p2, String p3, String cate,
			int degree, Boolean sc, Boolean gc, Boolean rc, Boolean yc, Boolean ec, Boolean er, String region,
			String source, String year, int po, int pd, int pi, int ps, int onlyNos) throws Exception {
		CheckToken();
		String url = String.format(
				"https://api.jyeoo.com/v1/%s/counter/QuesQuery?tp=%s&p1=%s&p2=%s&p3=%s&ct=%s&dg=%s&sc=%s&gc=%s&rc=%s&yc=%s&ec=%s&er=%s&rg=%s&so=%s&yr=%s&po=%s&pd=%s&pi=%s&ps=%s&onlyNos=%s",
				subject, tp, URLEncoder.encode(p1, "UTF-8"), URLEncoder.encode(p2, "UTF-8"),
				URLEncoder.encode(p3, "UTF-8"), cate, degree, sc, gc, rc, yc, ec, er, region, source, year, po, pd, pi,
				ps, onlyNos);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<Ques>>() {
		}.getType());
	}

	/**
	 * Chapter search with tp 1: the book and chapter UUIDs become text for p1 and p2, and pointNo
	 * becomes p3. Both UUIDs must be non-null, since toString is called on them.
	 */
	public SearchObject<Ques> SearchQuesByChapter(String subject, UUID bookID, UUID chapterID, String pointNo,
			String cate, int degree, Boolean sc, Boolean gc, Boolean rc, Boolean yc, Boolean ec, Boolean er,
			String region, String source, String year, int po, int pd, int pi, int ps, int onlyNos) throws Exception {
		return SearchQues(subject, 1, bookID.toString(), chapterID.toString(), pointNo, cate, degree, sc, gc, rc, yc,
				ec, er, region, source, year, po, pd, pi, ps, onlyNos);
	}

	/**
	 * Point search with tp 2: level1, level2 and pointNo pass straight through as p1 to p3.
	 */
	public SearchObject<Ques> SearchQuesByPoint(String subject, String level1, String level2, String pointNo,
			String cate, int degree, Boolean sc, Boolean gc, Boolean rc, Boolean yc, Boolean ec, Boolean er,
			String region, String source, String year, int po, int pd, int pi, int ps, int onlyNos) throws Exception {
		return SearchQues(subject, 2, level1, level2, pointNo, cate, degree, sc, gc, rc, yc, ec, er, region, source,
				year, po, pd, pi, ps, onlyNos);
	}

	public Ques GetQues(String subject, String id) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/counter/QuesGet?id=%s", subject, id);
		List<Ques> list = Utility.sendGet(this.TOKEN, url, new TypeToken<List<Ques>>() {
		}.getType());
		// The endpoint answers with a list. Only its first element is returned, or null when
		// Util.isEmpty reports the list empty.
		return Util.isEmpty(list) ? null : list.get(0);
	}

	public List<Ques> GetRelativeQueses(String subject, UUID id, int ps) throws Exception {
		CheckToken();
		// Caps the count at 20; for example, 50 becomes 20. Values of 20 or less, including zero
		// or negative values, pass unchanged.
		if (ps > 20)
			ps = 20;
		String url = String.format("https://api.jyeoo.com/v1/%s/ques/%s?ps=%s", subject, id, ps);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<Ques>>() {
		}.getType());
	}

	/**
	 * Fetches bytes through an HTTP PUT. method and flag are formatted as decimal numbers. Any
	 * exception's message is printed to standard output and the same exception is rethrown, so
	 * callers still see the failure.
	 */
	public byte[] DownQues(String subject, UUID id, byte method, byte flag) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/ques/%s?method=%s&flag=%s", subject, id, method, flag);
		try {
			return Utility.sendPut(this.TOKEN, url);
		} catch (Exception err) {
			System.out.println(err.getMessage());
			throw err;
		}
	}

	public UserPaper PostPaper(String subject, UserPaper paper) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/paper", subject);
		// The paper object is the request body, and the server's version comes back as a
		// UserPaper.
		return Utility.sendPost(this.TOKEN, url, paper, new TypeToken<UserPaper>() {
		}.getType());
	}

	public List<AutoFilterModel> AutoCheckByFilter(String subject, List<AutoFilterModel> filters) throws Exception {
		CheckToken();
		// AutoCheckByFilter and the AutoPaperBy* methods share one endpoint, told apart by tp: 9
		// here, 1 for filters, 2 for an exam id, 3 for a report id, 4 for a paper id. With tp 9,
		// id and title are sent empty.
		String url = String.format("https://api.jyeoo.com/v1/%s/paper2?tp=9&id=&title=", subject);
		return Utility.sendPost(this.TOKEN, url, filters, new TypeToken<List<AutoFilterModel>>() {
		}.getType());
	}

	public UserPaper AutoPaperByFilter(String subject, List<AutoFilterModel> filters, String title) throws Exception {
		CheckToken();
		// The title is URL-encoded, so it must be non-null.
		String url = String.format("https://api.jyeoo.com/v1/%s/paper2?tp=1&id=&title=%s", subject,
				URLEncoder.encode(title, "UTF-8"));
		return Utility.sendPost(this.TOKEN, url, filters, new TypeToken<UserPaper>() {
		}.getType());
	}

	public UserPaper AutoPaperByExam(String subject, UUID id, String title) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/paper2?tp=2&id=%s&title=%s", subject, id,
				URLEncoder.encode(title, "UTF-8"));
		// The body argument is null; the source is identified only by tp and id in the URL.
		return Utility.sendPost(this.TOKEN, url, null, new TypeToken<UserPaper>() {
		}.getType());
	}

	public UserPaper AutoPaperByReport(String subject, UUID id, String title) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/paper2?tp=3&id=%s&title=%s", subject, id,
				URLEncoder.encode(title, "UTF-8"));
		return Utility.sendPost(this.TOKEN, url, null, new TypeToken<UserPaper>() {
		}.getType());
	}

	public UserPaper AutoPaperByPaper(String subject, UUID id, String title) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/paper2?tp=4&id=%s&title=%s", subject, id,
				URLEncoder.encode(title, "UTF-8"));
		return Utility.sendPost(this.TOKEN, url, null, new TypeToken<UserPaper>() {
		}.getType());
	}

	public UserPaper GetPaper(String subject, UUID id) throws Exception {
		CheckToken();
		// GetPaper and DeletePaper build the same URL and differ only in HTTP method. The delete
		// reply is read as a boolean.
		String url = String.format("https://api.jyeoo.com/v1/%s/paper/%s", subject, id);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<UserPaper>() {
		}.getType());
	}

	public boolean DeletePaper(String subject, UUID id) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/paper/%s", subject, id);
		return Utility.sendDelete(this.TOKEN, url, boolean.class);
	}

	public SearchObject<UserPaper> SearchPaper(String subject, String fd, String td, int pi, int ps) throws Exception {
		CheckToken();
		// fd and td are inserted unencoded here, unlike the same-named arguments of
		// GetUserComments.
		String url = String.format("https://api.jyeoo.com/v1/%s/paper2?fd=%s&td=%s&pi=%s&ps=%s", subject, fd, td, pi,
				ps);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<UserPaper>>() {
		}.getType());
	}

	public SearchObject<UserPaper> GetFinePapers(String subject, UUID chapterID, String regionID, int year, int type,
			int pi, int ps, int po, int pd) throws Exception {
		CheckToken();
		// tp is fixed at 3 and name is sent empty. A null chapterID is printed as the text "null".
		String url = String.format(
				"https://api.jyeoo.com/v1/%s/paper?tp=3&chapter=%s&region=%s&name=&year=%s&type=%s&pi=%s&ps=%s&po=%s&pd=%s",
				subject, chapterID, regionID, year, type, pi, ps, po, pd);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<UserPaper>>() {
		}.getType());
	}

	public byte[] DownPaper(String subject, UUID id, byte method, byte flag) throws Exception {
		CheckToken();
		// Same download pattern as DownQues, on the paper path.
		String url = String.format("https://api.jyeoo.com/v1/%s/paper/%s?method=%s&flag=%s", subject, id, method, flag);
		try {
			return Utility.sendPut(this.TOKEN, url);
		} catch (Exception err) {
			System.out.println(err.getMessage());
			throw err;
		}
	}

	/**
	 * Shared builder behind every CreateExamBy* method. The request is a GET, and the created exam
	 * comes back as a UserExam.
	 */
	private UserExam CreateExam(String subject, int tp, String p1, String p2, String p3, int[][] qs, int degree,
			Boolean sc, Boolean gc, Boolean rc, Boolean yc, Boolean ec, Boolean er) throws Exception {
		CheckToken();
		Gson gson = new Gson();
		// Gson turns the int[][] into nested JSON arrays; for example, {{1,5},{2,3}} becomes
		// [[1,5],[2,3]]. That text is then URL-encoded into qs alongside p1 to p3.
		String cates = gson.toJson(qs);
		String url = String.format(
				"https://api.jyeoo.com/v1/%s/exam?tp=%s&p1=%s&p2=%s&p3=%s&qs=%s&dg=%s&sc=%s&gc=%s&rc=%s&yc=%s&ec=%s&er=%s",
				subject, tp, URLEncoder.encode(p1, "UTF-8"), URLEncoder.encode(p2, "UTF-8"),
				URLEncoder.encode(p3, "UTF-8"), URLEncoder.encode(cates, "UTF-8"), degree, sc, gc, rc, yc, ec, er);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<UserExam>() {
		}.getType());
	}

	public UserExam CreateExamByChapter(String subject, UUID bookID, UUID chapterID, String pointNo, int[][] qs,
			int degree, Boolean sc, Boolean gc, Boolean rc, Boolean yc, Boolean ec, Boolean er) throws Exception {
		// tp 1: the book and chapter UUIDs as text, plus pointNo.
		return CreateExam(subject, 1, bookID.toString(), chapterID.toString(), pointNo, qs, degree, sc, gc, rc, yc, ec,
				er);
	}

	public UserExam CreateExamByPoint(String subject, String level1, String level2, String pointNo, int[][] qs,
			int degree, Boolean sc, Boolean gc, Boolean rc, Boolean yc, Boolean ec, Boolean er) throws Exception {
		// tp 2: level1, level2 and pointNo are passed unchanged.
		return CreateExam(subject, 2, level1, level2, pointNo, qs, degree, sc, gc, rc, yc, ec, er);
	}

	/**
	 * tp 3. When simulate is true, p1, p2 and p3 all carry the exam id; when false, only p1 does
	 * and the other two are empty. simulate is unboxed, so a null Boolean throws
	 * NullPointerException.
	 */
	public UserExam CreateExamByExam(String subject, UUID examID, Boolean simulate) throws Exception {
		String p1 = examID.toString();
		String p2 = simulate ? p1 : "";
		String p3 = simulate ? p1 : "";
		// No question counts are sent: qs is an empty array (JSON []), degree is 0 and every flag
		// is false.
		return CreateExam(subject, 3, p1, p2, p3, new int[][] {}, 0, false, false, false, false, false, false);
	}

	public UserExam CreateExamByReport(String subject, UUID reportID, Boolean simulate) throws Exception {
		String p1 = reportID.toString();
		String p2 = simulate ? p1 : "";
		String p3 = simulate ? p1 : "";
		// Same pattern with tp 4 and a report id.
		return CreateExam(subject, 4, p1, p2, p3, new int[][] {}, 0, false, false, false, false, false, false);
	}

	public UserExam CreateExamByPaper(String subject, UUID paperID, Boolean simulate) throws Exception {
		String p1 = paperID.toString();
		String p2 = simulate ? p1 : "";
		String p3 = simulate ? p1 : "";
		// Same pattern with tp 5 and a paper id.
		return CreateExam(subject, 5, p1, p2, p3, new int[][] {}, 0, false, false, false, false, false, false);
	}

	public UserExam CreateExamByFilters(String subject, List<FilterModel> filters) throws Exception {
		Gson gson = new Gson();
		String json = gson.toJson(filters);
		// tp 6: the whole filter list becomes JSON in p1, which CreateExam then URL-encodes; p2
		// and p3 stay empty.
		return CreateExam(subject, 6, json, "", "", new int[][] {}, 0, false, false, false, false, false, false);
	}
	
	/**
	 * Wraps title and filters in a PaperNewArg and posts it to the PaperNew endpoint. The URL and
	 * the JSON of the returned paper are logged before the paper is returned.
	 */
	public UserPaper CreateExamByFiltersNewPost(String subject, String title, List<AutoFilterModel> filters) throws Exception {
		String url = String.format("https://api.jyeoo.com/v1/%s/counter/PaperNew", subject);
		PaperNewArg arg = new PaperNewArg();
		arg.setTitle(title);
		arg.setFilters(filters);
		UserPaper result = Utility.sendPost(this.TOKEN, url, arg, new TypeToken<UserPaper>() {}.getType());
		log.info("CreateExamByFiltersNewPost-菁优网返回的报文,url={},result={}", url, JsonUtil.toJson(result) );
		return result;
	}

	public UserExam PostExam(String subject, UserExam exam) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/exam", subject);
		// The exam object is the request body, and the server's copy is returned.
		return Utility.sendPost(this.TOKEN, url, exam, new TypeToken<UserExam>() {
		}.getType());
	}

	public SearchObject<UserExam> GetExams(String subject, int st, int pi, int ps) throws Exception {
		CheckToken();
		// tp is fixed at 0; st, pi and ps are formatted as integers.
		String url = String.format("https://api.jyeoo.com/v1/%s/exam?tp=0&st=%s&&pi=%s&ps=%s", subject, st, pi, ps);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<UserExam>>() {
		}.getType());
	}

	public UserExam GetExam(String subject, UUID id) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/exam/%s", subject, id);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<UserExam>() {
		}.getType());
	}

	/**
	 * Shared query for error records. begin, end and percent fill a, b and c unencoded. data is
	 * URL-encoded into d, so it must be non-null. bt is 0 for GetErrorByChapter and 1 for
	 * GetErrorByDate.
	 */
	private SearchObject<UserError> GetError(String subject, String begin, String end, int percent, String data, int bt,
			int pi, int ps) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/error?a=%s&b=%s&c=%s&d=%s&bt=%s&pi=%s&ps=%s", subject,
				begin, end, percent, URLEncoder.encode(data, "UTF-8"), bt, pi, ps);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<UserError>>() {
		}.getType());
	}

	public SearchObject<UserError> GetErrorByChapter(String subject, String bookID, String chapterID, String pointNo,
			int percent, int pi, int ps) throws Exception {
		// Joins the three ids with "~"; for example, book B, chapter C and point P give B~C~P.
		// begin and end are then sent empty.
		String data = bookID.toString() + "~" + chapterID.toString() + "~" + pointNo;
		return GetError(subject, "", "", percent, data, 0, pi, ps);
	}

	public SearchObject<UserError> GetErrorByDate(String subject, String begin, String end, int percent, int pi,
			int ps) throws Exception {
		// Date mode sends an empty data value and passes begin and end through.
		return GetError(subject, begin, end, percent, "", 1, pi, ps);
	}

	public SearchObject<Report> SearchReport(String subject, String key, int pi, int ps) throws Exception {
		CheckToken();
		// tp 1 with an encoded key. SearchReportOfCampus differs only by tp 2 and an empty s
		// parameter.
		String url = String.format("https://api.jyeoo.com/v1/%s/report?tp=1&q=%s&pi=%s&ps=%s", subject,
				URLEncoder.encode(key, "UTF-8"), pi, ps);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<Report>>() {
		}.getType());
	}

	public SearchObject<Report> SearchReportOfCampus(String subject, String key, int pi, int ps) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/report?tp=2&s=&q=%s&pi=%s&ps=%s", subject,
				URLEncoder.encode(key, "UTF-8"), pi, ps);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<Report>>() {
		}.getType());
	}

	public Report GetReport(String subject, UUID id) throws Exception {
		CheckToken();
		// ia is always sent as false.
		String url = String.format("https://api.jyeoo.com/v1/%s/report/%s?ia=false", subject, id);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<Report>() {
		}.getType());
	}

	public byte[] DownReport(String subject, UUID id, byte method) throws Exception {
		CheckToken();
		// Same download pattern as DownQues, without a flag parameter.
		String url = String.format("https://api.jyeoo.com/v1/%s/report/%s?method=%s", subject, id, method);
		try {
			return Utility.sendPut(this.TOKEN, url);
		} catch (Exception err) {
			System.out.println(err.getMessage());
			throw err;
		}
	}

	public void PostQuesBug(String subject, UUID quesID, String content) throws Exception {
		// Question feedback uses comment type 3 and report feedback uses type 4. The post,
		// paged-list and by-id wrappers below pass that code to the shared private helpers.
		PostUserComment(subject, (byte) 3, quesID, content);
	}

	public SearchObject<UserComment> GetQuesBugs(String subject, String fd, String td, int pi, int ps)
			throws Exception {
		return GetUserComments(subject, (byte) 3, fd, td, pi, ps);
	}

	public List<UserComment> GetQuesBugs(String subject, UUID rfid) throws Exception {
		return GetUserComments(subject, (byte) 3, rfid);
	}

	public void PostReportBug(String subject, UUID reportID, String content) throws Exception {
		PostUserComment(subject, (byte) 4, reportID, content);
	}

	public SearchObject<UserComment> GetReportBugs(String subject, String fd, String td, int pi, int ps)
			throws Exception {
		return GetUserComments(subject, (byte) 4, fd, td, pi, ps);
	}

	public List<UserComment> GetReportBugs(String subject, UUID rfid) throws Exception {
		return GetUserComments(subject, (byte) 4, rfid);
	}

	private void PostUserComment(String subject, byte tp, UUID rfid, String content) throws Exception {
		// The length check runs before CheckToken, so text outside 10 to 300 characters fails
		// without touching the token. For example, 9 characters throws, while 10 and 300 pass.
		// content must be non-null.
		if (content.length() < 10 || content.length() > 300)
			throw new Exception("请输入10-300个字的错误信息。");
		CheckToken();
		UserComment uc = new UserComment();
		uc.Type = tp;
		uc.RFID = rfid;
		uc.Content = content;
		String url = String.format("https://api.jyeoo.com/v1/%s/bug", subject);
		// The server's reply is deserialized as a UserComment but not used.
		Utility.sendPost(this.TOKEN, url, uc, new TypeToken<UserComment>() {
		}.getType());
	}

	private SearchObject<UserComment> GetUserComments(String subject, byte tp, String fd, String td, int pi, int ps)
			throws Exception {
		CheckToken();
		// fd and td are URL-encoded, so both must be non-null. tp is printed as a decimal byte
		// value.
		String url = String.format("https://api.jyeoo.com/v1/%s/bug?tp=%s&fd=%s&td=%s&pi=%s&ps=%s", subject, tp,
				URLEncoder.encode(fd, "UTF-8"), URLEncoder.encode(td, "UTF-8"), pi, ps);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<SearchObject<UserComment>>() {
		}.getType());
	}

	private List<UserComment> GetUserComments(String subject, byte tp, UUID rfid) throws Exception {
		CheckToken();
		// Lists the comments of one type for a single referenced item, with no paging.
		String url = String.format("https://api.jyeoo.com/v1/%s/bug?tp=%s&rfid=%s", subject, tp, rfid);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<UserComment>>() {
		}.getType());
	}

	/**
	 * Common POST for all four TeacherCreateHomeworkBy* builders. They differ in Type: 1 paper, 2
	 * report, 3 chapter filters, 4 point filters. Types 1 and 2 set RFID; types 3 and 4 set
	 * Filters instead.
	 */
	private Homework TeacherCreateHomework(String subject, Homework hw) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/twork", subject);
		return Utility.sendPost(this.TOKEN, url, hw, new TypeToken<Homework>() {
		}.getType());
	}

	/**
	 * Requires a name of 1 to 30 characters and at most 200 user ids, and userIDs must be
	 * non-null. begin and end are copied without checks. Each id becomes a HomeworkUser with only
	 * UserID set.
	 */
	public Homework TeacherCreateHomeworkByPaper(String subject, String name, String begin, String end,
			List<UUID> userIDs, UUID paperID) throws Exception {
		if (name == null || name.length() <= 0)
			throw new Exception("作业名称不能为空。");
		if (name.length() > 30)
			throw new Exception("作业名称不能超过30个汉字。");
		// Exactly 200 ids pass and 201 throw. An empty list passes and produces an empty Users
		// list.
		if (userIDs.size() > 200)
			throw new Exception("作业学生数量不能超过200。");
		Homework hw = new Homework();
		hw.Name = name;
		hw.BDate = begin;
		hw.EDate = end;
		hw.Type = 1;
		hw.RFID = paperID;
		hw.Users = new ArrayList<HomeworkUser>();
		for (UUID userID : userIDs) {
			HomeworkUser hu = new HomeworkUser();
			hu.UserID = userID;
			hw.Users.add(hu);
		}
		return TeacherCreateHomework(subject, hw);
	}

	/**
	 * Same checks and user list as the paper variant, with Type 2 and the report id as RFID.
	 */
	public Homework TeacherCreateHomeworkByReport(String subject, String name, String begin, String end,
			List<UUID> userIDs, UUID reportID) throws Exception {
		if (name == null || name.length() <= 0)
			throw new Exception("作业名称不能为空。");
		if (name.length() > 30)
			throw new Exception("作业名称不能超过30个汉字。");
		if (userIDs.size() > 200)
			throw new Exception("作业学生数量不能超过200。");
		Homework hw = new Homework();
		hw.Name = name;
		hw.BDate = begin;
		hw.EDate = end;
		hw.Type = 2;
		hw.RFID = reportID;
		hw.Users = new ArrayList<HomeworkUser>();
		for (UUID userID : userIDs) {
			HomeworkUser hu = new HomeworkUser();
			hu.UserID = userID;
			hw.Users.add(hu);
		}
		return TeacherCreateHomework(subject, hw);
	}

	/**
	 * Same checks, with Type 3 and the caller's filter list instead of an RFID.
	 */
	public Homework TeacherCreateHomeworkByChapter(String subject, String name, String begin, String end,
			List<UUID> userIDs, List<FilterModel> filters) throws Exception {
		if (name == null || name.length() <= 0)
			throw new Exception("作业名称不能为空。");
		if (name.length() > 30)
			throw new Exception("作业名称不能超过30个汉字。");
		if (userIDs.size() > 200)
			throw new Exception("作业学生数量不能超过200。");
		Homework hw = new Homework();
		hw.Name = name;
		hw.BDate = begin;
		hw.EDate = end;
		hw.Type = 3;
		hw.Filters = filters;
		hw.Users = new ArrayList<HomeworkUser>();
		for (UUID userID : userIDs) {
			HomeworkUser hu = new HomeworkUser();
			hu.UserID = userID;
			hw.Users.add(hu);
		}
		return TeacherCreateHomework(subject, hw);
	}

	/**
	 * Same checks, with Type 4 and the caller's filter list.
	 */
	public Homework TeacherCreateHomeworkByPoint(String subject, String name, String begin, String end,
			List<UUID> userIDs, List<FilterModel> filters) throws Exception {
		if (name == null || name.length() <= 0)
			throw new Exception("作业名称不能为空。");
		if (name.length() > 30)
			throw new Exception("作业名称不能超过30个汉字。");
		if (userIDs.size() > 200)
			throw new Exception("作业学生数量不能超过200。");
		Homework hw = new Homework();
		hw.Name = name;
		hw.BDate = begin;
		hw.EDate = end;
		hw.Type = 4;
		hw.Filters = filters;
		hw.Users = new ArrayList<HomeworkUser>();
		for (UUID userID : userIDs) {
			HomeworkUser hu = new HomeworkUser();
			hu.UserID = userID;
			hw.Users.add(hu);
		}
		return TeacherCreateHomework(subject, hw);
	}

	public List<Homework> TeacherGetHomeworks(String subject, int year, int month) throws Exception {
		CheckToken();
		// The teacher list reads the twork path, while StudentGetHomeworks reads uwork; both
		// filter by year and month.
		String url = String.format("https://api.jyeoo.com/v1/%s/twork?year=%s&month=%s", subject, year, month);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<Homework>>() {
		}.getType());
	}

	public List<Homework> StudentGetHomeworks(String subject, int year, int month) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/uwork?year=%s&month=%s", subject, year, month);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<List<Homework>>() {
		}.getType());
	}

	public UserExam StudentGetHomeworkExam(String subject, UUID hwID) throws Exception {
		CheckToken();
		String url = String.format("https://api.jyeoo.com/v1/%s/uwork/%s", subject, hwID);
		// Fetches the exam for one homework with a POST and a null body, not a GET.
		return Utility.sendPost(this.TOKEN, url, null, new TypeToken<UserExam>() {
		}.getType());
	}

	public Homework GetHomework(String subject, UUID id) throws Exception {
		CheckToken();
		// Reads a single homework by id from the twork path, the same path the teacher builders
		// post to.
		String url = String.format("https://api.jyeoo.com/v1/%s/twork/%s", subject, id);
		return Utility.sendGet(this.TOKEN, url, new TypeToken<Homework>() {
		}.getType());
	}

	/**
	 * Queries the QuesSame endpoint for the given id. ps is passed uncapped, unlike
	 * GetRelativeQueses, which limits it to 20. The URL and the JSON of the result are logged
	 * before the list is returned.
	 */
	public List<Ques> getSameQues(String subject, String id, int ps) throws Exception {
		String url = String.format("https://api.jyeoo.com/v1/%s/counter/QuesSame?id=%s&ps=%s", subject, id, ps);
		List<Ques> result = Utility.sendGet(this.TOKEN, url, new TypeToken<List<Ques>>() {}.getType());
		log.info("getSameQues-菁优网返回的报文,url={},result={}", url, JsonUtil.toJson(result) );
		return result;
	}
}
