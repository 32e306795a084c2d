/*
 * Holds two parameter names; each value is spelled the same as its constant.
 */
package app.rollouts

/** Parameter keys of the admin-config events. */
object EventParams {
    const val EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE"
    const val TIME_SPEND = "TIME_SPEND"
}
