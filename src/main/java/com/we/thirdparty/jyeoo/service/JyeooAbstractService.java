/*
 * Gives subclasses an api Service that carries a token for the current user. A token cached in
 * Redis under JyeooServerUtil's key for the request is set on the service directly. On a miss, the
 * user's details, role and school are loaded, the user is registered remotely, a fresh token is
 * fetched and cached for a day, and the service is returned. Subclasses call getUsedService before
 * their remote calls and share redisDao for their own counters.
 */
package com.we.thirdparty.jyeoo.service;

import com.we.base.common.param.BaseParam;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.dto.SchoolInfoDto;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.redis.IRedisDao;
import com.we.core.redis.util.RedisDaoUtil;
import com.we.service.UserCacheService;
import com.we.thirdparty.jyeoo.api.Service;
import com.we.thirdparty.jyeoo.util.JyeooServerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class JyeooAbstractService {
    private static final Logger log = LoggerFactory.getLogger(JyeooAbstractService.class);

    @Autowired
    UserCacheService userCacheService;

    /**
     * Holds the cached tokens; it is package-visible, so JyeooBaseServiceImpl keeps its daily
     * counters in the same store.
     */
    @Autowired
    IRedisDao redisDao;

    protected Service getUsedService(BaseParam baseParam) {

        Service svr = JyeooServerUtil.getService();
        String tokenKey = JyeooServerUtil.getTokenKey(baseParam);

        log.info("getUsedService-tokenKey={},示例平台的userID-currentUserId={}", tokenKey, baseParam.getCurrentUserId());
        String token =  redisDao.get(tokenKey);
        // On a cache hit, the user lookup below only feeds a log line, so a missing user does not
        // stop a cached token from being used.
        if (!Util.isEmpty(token)) {
            UserDetailDto userDetailDtoTemp = userCacheService.getUserDetailDto(baseParam.getCurrentUserId());
            if(!Util.isEmpty(userDetailDtoTemp)) {
                log.info("getUsedService-菁优网的userId={}", userDetailDtoTemp.getId());
            }
            try {
                svr.SetToken(token);
                return svr;
            } catch (Exception e) {
                // Only the failure's message is carried into the business exception.
                throw ExceptionUtil.bEx(e.getMessage());
            }
        }

        /*
          获取当前用户信息
         */
        UserDetailDto userDetailDto = userCacheService.getUserDetailDto(baseParam.getCurrentUserId());
        int qdRole = userCacheService.getUserRoleId(baseParam.getCurrentUserId());
        SchoolInfoDto schoolInfoDto = userCacheService.getSchoolInfo(baseParam.getCurrentUserId());
        // The role ID is fetched before these checks but is not required; only the user and the
        // school must exist.
        if (Util.isEmpty(userDetailDto)) {
            throw ExceptionUtil.bEx("找不到当前用户");
        }
        if (Util.isEmpty(schoolInfoDto)) {
            throw ExceptionUtil.bEx("找不到当前用户学校");
        }

        String pwd ="CHANGE_ME_PASSWORD";
        String userId=String.valueOf(userDetailDto.getId());
        // A gender of 0 is sent as "1"; any other value is sent unchanged, e.g. 2 becomes "2".
        String gender=(userDetailDto.getGender() == 0 ? "1" : String.valueOf(userDetailDto.getGender()));
        String role=JyeooServerUtil.getRoleFromQdRole(qdRole);
        log.info("getUsedService-菁优网的userId={},示例平台的userID-currentUserId={}", userId, baseParam.getCurrentUserId());
        try {

            // Registration runs on every cache miss, and the token is then requested with the same
            // user ID and password just registered.
            svr.Register(schoolInfoDto.getName(), userId,pwd,userDetailDto.getName(), role,gender);
            String jyeooToken = svr.GetToken(userId,pwd);

            // The TTL is 1*24*60*60 = 86400 seconds; after it lapses, the next call registers and
            // fetches a token again.
            RedisDaoUtil.setKeyValue(redisDao, tokenKey,jyeooToken,1*24*60*60);
            return svr;
        } catch (Exception e) {
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }
}
