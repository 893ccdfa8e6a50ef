/*
 * Plain JUnit tests, run without Robolectric, for three runtime helpers: the default RandomSource,
 * the shared supplier of a scheduled executor, and a startCoroutine function. The random test
 * checks that the same ThreadLocalRandomSource comes back on each call and that each thread gets
 * its own java.util.Random. The executor test checks that two threads get the same supplier and
 * that a scheduled task runs. The coroutine test checks that the body starts at once on the
 * caller's thread, that success and failure both reach the completion, and that a suspended body
 * finishes when resumed.
 */
package random

import app.coroutines.start.startCoroutine
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import util.executor.ExecutorProvider

class RuntimeCopiesTest {
    @Test
    fun defaultRandomDelegatesToOneThreadLocalSource() {
        val source = RandomSource.getDefaultImpl() as ThreadLocalRandomSource
        assertSame(source, RandomSource.getDefaultImpl())
        // Seeding the current thread's Random with 7 makes Default's first nextBits equal a fresh
        // Random(7).nextInt(), which shows that Default draws from that same Random.
        source.currentRandom().setSeed(7)
        val defaultRandom: RandomSource = RandomSource.Default
        assertEquals(java.util.Random(7).nextInt(), defaultRandom.nextBits())
        assertSame(source.currentRandom(), source.currentRandom())
        var other: java.util.Random? = null
        // join makes the other thread's value visible before the comparison.
        thread { other = source.currentRandom() }.join()
        assertNotSame(source.currentRandom(), other)
    }

    @Test
    fun providerHandsOutOneSharedSupplierOfAScheduledExecutor() {
        var fromOtherThread: ExecutorProvider.ScheduledExecutorSupplier? = null
        thread { fromOtherThread = ExecutorProvider.getSupplier() }.join()
        assertSame(fromOtherThread, ExecutorProvider.getSupplier())
        val executor = ExecutorProvider.getSupplier().getExecutor()
        try {
            // The 5 s timeout makes a task that never runs fail the test instead of hanging it.
            assertEquals("ran", executor.schedule<String>({ "ran" }, 1, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS))
        } finally {
            // shutdown runs even when the assertion fails.
            executor.shutdown()
        }
    }

    @Test
    fun startCoroutineRunsToTheFirstSuspensionAndCompletesWithTheOutcome() {
        val results = mutableListOf<Result<String>>()
        // Each outcome is added to results, so their order and count can be checked.
        val completion = Continuation<String>(EmptyCoroutineContext) { results += it }
        val caller = Thread.currentThread()
        var ranOn: Thread? = null
        suspend { ranOn = Thread.currentThread(); "done" }.startCoroutine(completion)
        // The body ran on the calling thread before startCoroutine returned.
        assertSame(caller, ranOn)
        val failure = IllegalStateException("failed")
        val failing: suspend () -> String = { throw failure }
        // The thrown exception reaches the completion as a failure instead of escaping from
        // startCoroutine, which would end the test here.
        failing.startCoroutine(completion)
        assertEquals(listOf(Result.success("done"), Result.failure<String>(failure)), results)

        var suspended: Continuation<String>? = null
        suspend { "resumed " + suspendCoroutine<String> { suspended = it } }.startCoroutine(completion)
        // While suspended, the third coroutine has not completed, so there are still only two
        // results.
        assertEquals(2, results.size)
        // Resuming runs the rest of the body and completes it with the joined string.
        suspended!!.resume("later")
        assertEquals(Result.success("resumed later"), results.last())
    }
}
