/*
 * A double buffer: callers append to the current write buffer while exportAll or clear swaps the
 * two buffers and drains or empties the one that was just being written. add and getBufferSize act
 * on writeBuffer, while iterator reads readBuffer. Each OnlyBuffer pairs a ConcurrentLinkedQueue
 * with an AtomicInteger count that add raises and clear or exportAll reset to zero.
 */
package com.tencent.base.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 双缓冲器。<br>
 *
 * 后台线程在读一个缓冲区时前台线程还能继续向另一个缓冲区写。<br>
 *
 * @param <T> 缓冲元素的类型
 */
public class TwinBuffer<T> implements Iterable<T> {

    /** 双缓冲交换锁 */
    private volatile Object bufferSwapLock = new Object();

    /** 双缓冲A。*/
    private volatile OnlyBuffer<T> bufferA = new OnlyBuffer<T>();

    /** 双缓冲B。*/
    private volatile OnlyBuffer<T> bufferB = new OnlyBuffer<T>();

    /** 写入时使用的缓冲区 */
    private volatile OnlyBuffer<T> writeBuffer = bufferA;

    /** 读取时使用的缓冲区 */
    private volatile OnlyBuffer<T> readBuffer = bufferB;

    /**
     * 将一个数据添加进这个缓冲。
     *
     * @param object 被添加的数据
     *
     * @return 添加这个数据之后缓冲的大小
     */
    public int add(T object){
        writeBuffer.add(object);
        // The count comes from the write buffer's counter, so three adds since the last swap
        // return 3.
        return writeBuffer.getBufferSize();
    }

    /**
     * 获取这个缓冲的大小
     *
     * @return 这个缓冲的大小
     */
    public int getBufferSize(){
        return writeBuffer.getBufferSize();
    }

    /**
     * 切换缓冲区后导出读缓冲区中的全部元素，并清空读缓冲区。<br>
     *
     * @return 包含缓冲器中元素的列表
     */
    public synchronized ArrayList<T> exportAll(){
        // The swap must come first so readBuffer points at the buffer that was receiving adds;
        // with A writing, the swap makes A the read buffer, A is exported and emptied, and later
        // adds go to B.
        swapBuffers();
        return readBuffer.exportAll();
    }

    /**
     * 清空这个缓冲器。
     */
    public synchronized void clear(){
        swapBuffers();
        readBuffer.clear();
    }

    /**
     * 切换缓冲区。<br>
     *
     * 注意：切换缓冲区方法并不能保证数据读写是完全安全的。<br>
     */
    protected void swapBuffers(){
        synchronized (bufferSwapLock) {
            // The buffers are told apart by reference, so each call flips which one receives
            // writes.
            if(writeBuffer == bufferA){
                writeBuffer = bufferB;
                readBuffer = bufferA;
            } else {
                writeBuffer = bufferA;
                readBuffer = bufferB;
            }
        }
    }

    @Override
    public Iterator<T> iterator() {
        // This walks the buffer last swapped out, not the one add fills, so it is empty right
        // after exportAll or clear.
        return readBuffer.iterator();
    }

    /**
     * 只能单独进行添加和遍历任务的缓冲
     *
     * @param <T> 缓冲中的数据类型
     */
    public static class OnlyBuffer<T> implements Iterable<T> {

        /** 缓冲区 */
        private volatile ConcurrentLinkedQueue<T> buffer = new ConcurrentLinkedQueue<T>();

        /** 缓冲区大小 */
        private volatile AtomicInteger bufferSize = new AtomicInteger(0);

        @Override
        public Iterator<T> iterator() {
            return buffer.iterator();
        }

        /**
         * 获取这个缓冲的大小
         *
         * @return 这个缓冲的大小
         */
        public int getBufferSize(){
            return bufferSize.get();
        }

        /**
         * 将一个数据添加进这个缓冲。
         *
         * @param object 被添加的数据
         *
         * @return 添加这个数据操作执行情况
         */
        public boolean add(T object){
            // Keeping a separate counter lets getBufferSize avoid ConcurrentLinkedQueue.size,
            // which walks the whole queue.
            bufferSize.addAndGet(1);
            return buffer.add(object);
        }

        /**
         * 清空这个缓冲器。
         */
        public void clear(){
            synchronized (this){
                bufferSize.set(0);
                buffer.clear();
            }
        }

        /**
         * 导出这个缓冲器的全部元素，并清空缓冲器。<br>
         *
         * @return 包含缓冲器中元素的列表
         */
        public ArrayList<T> exportAll(){
            synchronized (this){
                // Locking on this keeps clear and exportAll on the same OnlyBuffer from
                // interleaving; add takes no lock.
                bufferSize.set(0);
                ArrayList<T> export = new ArrayList<T>(buffer.size());
                for(T object : buffer){
                    export.add(object);
                }
                buffer.clear();
                return export;
            }
        }

    }
}
