/*
 * Empty nested classes with no fields or methods; they serve only as type names that other code
 * refers to.
 */
package com.syvitra.tingshushenqi.data.user;

/**
 * 用户资料接口的结果；PersonalBean 借用其中的等级、积分等级类型解析 user_grade、user_score_grade 等字段
 */
public class UserProfileResult {

    public static class ProfileData {

        /**
         * 一项等级、奖励、音色或勋章
         */
        public static class GradeItem {
        }

        /**
         * 积分等级
         */
        public static class ScoreGrade {
        }
    }
}
