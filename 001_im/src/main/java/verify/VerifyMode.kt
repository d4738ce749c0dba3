package verify

/**
 * 认证模式
 *
 */
enum class VerifyMode {
    /**
     * 拨号验证码认证
     */
    DialValidate,
    /**
     * 接听号码验证
     */
    AnswerValidate
}
