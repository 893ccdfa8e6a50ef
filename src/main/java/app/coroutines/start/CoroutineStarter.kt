/*
 * Starts suspend lambdas on the caller's thread with no dispatch and reports the outcome to a
 * continuation. Both startCoroutine overloads apply the completion's thread context around the
 * first synchronous run, then resume the completion with the returned value or the thrown error,
 * unless the block suspended. They differ only in whether a receiver is passed.
 * startCoroutineUndispatched runs a block on a ScopeCoroutine and settles that coroutine's state
 * itself. The suppressions permit casting suspend lambdas to their plain function form and using
 * kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_RECEIVER_TYPE")

package app.coroutines.start

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

// Runs the block in the caller's thread until its first suspension, then resumes the continuation with its result.
fun <T> (suspend () -> T).startCoroutine(continuation: Continuation<T>) {
    // A debug probe may wrap the completion; the wrapped one is both passed to the block and
    // resumed, so probes see the coroutine's whole life.
    val actualCompletion = probeCoroutineCreated(continuation)
    val value = try {
        val context = continuation.context
        // The completion's thread-local context elements are applied for the synchronous part, and
        // the finally restores the caller's values even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as (Continuation<T>) -> Any?).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension goes to the completion instead of the
        // caller; the return prevents a second resume.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion itself later, so resuming here too would complete
    // it twice.
    if (value === COROUTINE_SUSPENDED) return
    actualCompletion.resumeWith(Result.success(value as T))
}

/**
 * Same steps as above, with the receiver passed as the lambda's first argument.
 */
fun <T, R> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (this as (R, Continuation<T>) -> Any?).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value === COROUTINE_SUSPENDED) return
    actualCompletion.resumeWith(Result.success(value as T))
}

// Returns the completed state directly, or COROUTINE_SUSPENDED when the block or its children are still running.
fun <T, R> ScopeCoroutine<T>.startCoroutineUndispatched(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // The scope coroutine acts as the continuation, so a later resumption completes it.
    val result = try {
        (block as (R, Continuation<T>) -> Any?).invoke(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the error lets it take the same completion path as a normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children still running means the result arrives later through the coroutine, so the caller
    // must treat this as suspended.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        throw recoverStackTrace(state.cause, uCont)
    }
    // unboxState strips the internal wrapper so the caller gets the plain value.
    return state.unboxState()
}
