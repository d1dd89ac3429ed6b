/*
 * Gives the app one shared thread pool. getInstance lazily builds a ThreadPool sized from the CPU
 * count. That ThreadPool in turn builds its ThreadPoolExecutor lazily on the first execute call.
 * Tasks are submitted through execute, and cancel can take a task back only while it is still
 * waiting in the queue.
 */
package com.qx.vedio.editor.base;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    /**
     * Null until the first getInstance call.
     */
    private static ThreadPool Instance;

    /**
     * 单例模式
     */
    public static ThreadPool getInstance() {
        // Checked once without the lock to skip locking after creation, and again inside the lock
        // so two threads racing here create only one pool.
        if (Instance == null) {
            synchronized (ThreadPool.class) {
                if (Instance == null) {

                    //获取当前可用的cpu核数
                    int cpuCount = Runtime.getRuntime().availableProcessors();

                    //设置当前线程池的核心线程数
                    int corePoolSize = cpuCount * 2 + 1;
                    //设置线程池的最大线程池数
                    int maximumPoolSize = corePoolSize;
                    //存活时间是1秒,在并发不高(线程任务不密集)的情况下,
                    //需要销毁一些线程,防止个别线程长时间处于空闲 的状态
                    long keepAliveTime = 1;

                    // Example: with 4 processors, core and maximum sizes both become 4 * 2 + 1 = 9
                    // threads. The keep-alive of 1 is read as seconds when the executor is built.
                    Instance = new ThreadPool(corePoolSize, maximumPoolSize, keepAliveTime);
                }
            }
        }
        return Instance;
    }

    /**
     * 对线程池进行封装,此处不建议用线程池处理那些
     * 需要使用同步处理的任务 当线程池的任务缓存队列
     * 已满并且线程池中的线程数目达到maximumPoolSize,
     * 如果还有任务到来就会采取任务拒绝策略因此我们
     * 可以自己重写拒绝策略
     */
    public static class ThreadPool {

        private ThreadPoolExecutor executor;

        private int corePoolSize;
        private int maximumPoolSize;
        private long keepAliveTime;

        public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * The executor is made on the first call rather than in the constructor. Because the
         * LinkedBlockingQueue has no capacity limit, tasks wait in the queue once all core threads
         * are busy, and the pool never grows past corePoolSize. AbortPolicy therefore throws
         * RejectedExecutionException only for a task the executor refuses to accept.
         */
        public void execute(Runnable runnable) {
            if (executor == null) {


                //TimeUnit.SECONDS keepAliveTime时间
                /**
                 * 任何 BlockingQueue 都可用于传输和保持提交的任务。
                 * 可以使用此队列与池大小进行交互：
                 *         如果运行的线程少于 corePoolSize，则 Executor 始终首选添加新的线程，而不进行排队。
                 *         如果运行的线程等于或多于 corePoolSize，则 Executor 始终首选将请求加入队列，而不添加新的线程。
                 *         如果无法将请求加入队列，则创建新的线程，除非创建此线程超出 maximumPoolSize，在这种情况下，任务将被拒绝。
                 *
                 * 排队有三种通用策略：
                 *         直接提交。工作队列的默认选项是 SynchronousQueue，  它将任务直接提交给线程而不保持它们。          例如，使用 SynchronousQueue。如果不存在可用于立即运行任务的线程，则试图把任务加入队列将失败，因此会构造一个新的线程。此策略可以避免在处理可能具有内部依赖性的请求集时出现锁。直接提交通常要求无界 maximumPoolSizes 以避免拒绝新提交的任务。当命令以超过队列所能处理的平均数连续到达时，此策略允许无界线程具有增长的可能性。
                 *         无界队列。使用无界队列（例如，不具有预定义容量的 LinkedBlockingQueue）将导致在所有 corePoolSize
                 * 线程都忙时新任务在队列中等待。这样，创建的线程就不会超过 corePoolSize。（因此，maximumPoolSize 的值也就无效了。）当每个任务完全独立于其他任务，即任务执行互不影响时，适合于使用无界队列；例如，在 Web 页服务器中。这种排队可用于处理瞬态突发请求，当命令以超过队列所能处理的平均数连续到达时，此策略允许无界线程具有增长的可能性。
                 *         有界队列。当使用有限的 maximumPoolSizes 时，有界队列（如 ArrayBlockingQueue）有助于防止资源耗尽，但是可能较难调整和控制。队列大小和最大池大小可能需要相互折衷：使用大型队列和小型池可以最大限度地降低 CPU 使用率、操作系统资源和上下文切换开销，但是可能导致人工降低吞吐量。如果任务频繁阻塞（例如，如果它们是 I/O 边界），则系统可能为超过您许可的更多线程安排时间。使用小型队列通常要求较大的池大小，CPU 使用率较高，但是可能遇到不可接受的调度开销，这样也会降低吞吐量。
                 */
                /**
                 * Executors.defaultThreadFactory(): 线程的创建工厂
                 * new ThreadPoolExecutor.AbortPolicy(): 用来对超出maximumPoolSize的任务的处理策略
                 * AbortPolicy： 不执行新任务，直接抛出异常，提示线程池已满
                 * DiscardPolicy：不执行新任务，也不抛出异常
                 * DiscardOldestPolicy： 丢弃阻塞队列 workQueue 中最老的一个任务(在队列最前面)，并将新任务加入
                 * CallerRunsPolicy：由调用线程处理该任务
                 */
                executor = new ThreadPoolExecutor(
                        corePoolSize, maximumPoolSize,
                        keepAliveTime,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());


            }

            if (executor != null) {
                //将当前runnable任务加入到线程池任务队列中,等待线程池的调度
                executor.execute(runnable);
            }
        }

        /**
         * Removes the task only if it has not started yet; a running or finished task is left
         * alone. Before the first execute there is no executor, so nothing happens. The queue
         * matches by equals, so pass the same Runnable object that was given to execute.
         */
        public void cancel(Runnable runnable) {
            if (executor != null) {
                executor.getQueue().remove(runnable);
            }
        }
    }
}
