package com.we.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.dto.SchoolInfoDto;
import org.springframework.stereotype.Service;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Replacement of the platform's user cache: the users of the classpath file stub/users.json.
 */
@Service
public class UserCacheService {
    static class User {
        long id;
        String name;
        int gender;
        int roleId;
        String school;
    }

    private final List<User> users = new Gson().fromJson(new InputStreamReader(
            UserCacheService.class.getResourceAsStream("/stub/users.json"), StandardCharsets.UTF_8),
            new TypeToken<List<User>>() {
            }.getType());

    private User find(long userId) {
        return users.stream().filter(u -> u.id == userId).findFirst().orElse(null);
    }

    public UserDetailDto getUserDetailDto(long userId) {
        User u = find(userId);
        if (u == null) {
            return null;
        }
        UserDetailDto dto = new UserDetailDto();
        dto.setId(u.id);
        dto.setName(u.name);
        dto.setGender(u.gender);
        return dto;
    }

    public int getUserRoleId(long userId) {
        User u = find(userId);
        return u == null ? 0 : u.roleId;
    }

    public SchoolInfoDto getSchoolInfo(long userId) {
        User u = find(userId);
        if (u == null || u.school == null) {
            return null;
        }
        SchoolInfoDto dto = new SchoolInfoDto();
        dto.setName(u.school);
        return dto;
    }
}
