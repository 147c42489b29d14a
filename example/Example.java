/*
 * Boots the module's Spring context from ThirdpartyConfig, takes the jyeoo and youdao service
 * beans out of it, calls each one with parameters built by hand and prints every result as JSON.
 * The jyeoo calls all share one BaseParam carrying user 1003. The youdao sync calls are chained:
 * the flow number that pushImageList returns is stored in a ReportWork2Param and only then passed
 * to queryWorkReport. The context is closed once the last call has returned.
 */
import com.we.base.common.param.BaseParam;
import com.we.core.common.util.JsonUtil;
import com.we.thirdparty.ThirdpartyConfig;
import com.we.thirdparty.jyeoo.param.ChapterExamParam;
import com.we.thirdparty.jyeoo.param.ChapterQueryParam;
import com.we.thirdparty.jyeoo.service.IJyeooBaseService;
import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.params.ReportWork2Param;
import com.we.thirdparty.youdao.params.SyncWork2Param;
import com.we.thirdparty.youdao.params.question.GroupByKnowledgeParam;
import com.we.thirdparty.youdao.service.IWorkSyncYoudaoNewSerivce;
import com.we.thirdparty.youdao.service.IYoudaoBaseDataService;
import com.we.thirdparty.youdao.service.IYoudaoQuestionService;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the module and calls its services against the stand-ins (see README).
 */
public class Example {
    public static void main(String[] args) {
        // Building the context runs ThirdpartyConfig, which scans com.we for the service beans and
        // registers config.properties and the cache manager.
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ThirdpartyConfig.class);

        // jyeoo, for user 1003 of users.json
        IJyeooBaseService jyeoo = context.getBean(IJyeooBaseService.class);
        BaseParam user = new BaseParam();
        user.setCurrentUserId(1003);
        print("querySubject", jyeoo.querySubject(user));

        ChapterQueryParam query = new ChapterQueryParam();
        query.setSubjectCode("math");
        query.setBookId("b1000000-0000-4000-8000-000000000001");
        query.setChapterId("c1000000-0000-4000-8000-000000000002");
        query.setPointNo("");
        query.setPs(10);
        print("searchQuestionbyChapter", jyeoo.searchQuestionbyChapter(user, query));

        ChapterExamParam exam = new ChapterExamParam();
        exam.setSubjectCode("math");
        exam.setTitle("第三章 一元一次方程 测验");
        exam.setBookId("b1000000-0000-4000-8000-000000000001");
        exam.setChapterId("c1000000-0000-4000-8000-000000000002");
        exam.setNumber(2);
        print("createExambyChapter", jyeoo.createExambyChapter(user, exam));

        // youdao: new protocol sync and report
        IWorkSyncYoudaoNewSerivce sync = context.getBean(IWorkSyncYoudaoNewSerivce.class);
        SyncWork2Param images = new SyncWork2Param();
        images.setImages("http://files.example/hw-1.jpg,http://files.example/hw-2.jpg");
        ReportWork2Param report = new ReportWork2Param();
        // The returned flow number is the value queryWorkReport asks about, so the push must run
        // before the report query.
        report.setFlownumber(sync.pushImageList(images));
        print("pushImageList", report.getFlownumber());
        print("queryWorkReport", sync.queryWorkReport(report));

        // youdao: question bank
        print("queryGradeAndSubject", context.getBean(IYoudaoBaseDataService.class).queryGradeAndSubject(new BaseV2Param()));
        GroupByKnowledgeParam group = new GroupByKnowledgeParam();
        // YoudaoQuestionService signs knowledgePointIds followed directly by questionCounts, so
        // these values give the input "K1,K24"; at six characters, SignUtil signs it without
        // truncating.
        group.setKnowledgePointIds("K1,K2");
        group.setQuestionCounts("4");
        print("groupQuestion", context.getBean(IYoudaoQuestionService.class).groupQuestion(group));
        // Closing the context releases the beans after all calls are done.
        context.close();
    }

    /**
     * The call name is printed first so each JSON line can be matched to its call.
     */
    static void print(String call, Object result) {
        System.out.println(call + ": " + JsonUtil.toJson(result));
    }
}
