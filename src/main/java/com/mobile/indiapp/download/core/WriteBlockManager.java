/*
 * Serializes disk writes of downloaded data. A single background thread takes WriteBlock entries
 * off the shared blocking queue in arrival order, writes each one at its offset into the segment
 * downloader's file, and then reports the written length or a write error back to that downloader.
 * The singleton also owns the buffer pool, and after every attempt the thread returns the block's
 * buffer to it, whether the block was written, skipped or failed.
 */
package com.mobile.indiapp.download.core;

import android.os.Process;

import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 写队列的处理，使用buffer缓存池
 */
public class WriteBlockManager {

    private static WriteBlockManager instance = null;

    // write queue
    private LinkedBlockingQueue<WriteBlock> writeQueue = new LinkedBlockingQueue<WriteBlock>();
    ConcurrentHashMap<String, RandomAccessFile> openFiles = new ConcurrentHashMap<String, RandomAccessFile>();

    // write thread
    private WriteBlockThread writeThread = null;

    // buffer pool
    DownloaderBufferPool bufferPool = null;


    /**
     * Starting the thread here means the first getInstance call also starts the writer.
     */
    private WriteBlockManager(){

        // buffer pool
        this.bufferPool = new DownloaderBufferPool(512 * 1024);

        // write thread
        this.writeThread = new WriteBlockThread( this.writeQueue, openFiles );
        this.writeThread.start();
    }

    public static WriteBlockManager getInstance() {

        if (instance == null) {
            synchronized (WriteBlockManager.class) {
                if (instance == null) {
                    instance = new WriteBlockManager();
                }
            }
        }

        return instance;
    }

    public DownloaderBufferPool getBufferPool()
    {
        return this.bufferPool;
    }


    /**
     * offset is the file position to seek to, not an index into data. The write always takes
     * length bytes from the start of data, which is a buffer from the pool.
     */
    public static class WriteBlock{

        byte[] data;
        int offset;
        int length;

        SegmentDownloader2 segment;

    }

    /**
     * 通过写队列的方式，把数据增加到文件中
     */
    static class WriteBlockThread extends Thread{

        LinkedBlockingQueue<WriteBlock> queue = null;
        ConcurrentHashMap<String, RandomAccessFile> files = null;

        public WriteBlockThread( LinkedBlockingQueue<WriteBlock> queue, ConcurrentHashMap<String, RandomAccessFile> files  )
        {
            this.setName("WriteBlockThread");
            this.queue = queue;
            this.files = files;
        }

        @Override
        public void run() {

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            while(true)
            {
                RandomAccessFile file = null;
                WriteBlock wb = null;
                try {
                    // take blocks until a block arrives. The loop never exits; an interrupt is
                    // caught and waiting resumes.
                    wb = this.queue.take();
                    byte[] data = wb.data;

                    SegmentDownloader2 downloader = wb.segment;

                    String path = downloader.getFilePath();

                    // Blocks whose downloader has stopped, is in state 4, or whose file is gone
                    // are dropped, but finally still returns their buffer to the pool.
                    if (downloader.isStopped()) {
                        continue;
                    }

                    if (downloader.getState() == 4) {
                        Logger.debug("Downloader","segId:"+ downloader.getSegment().getSegId() +"WriteThreadManager downloadTaskSegRunnable.DownloadStateTag.STATE_VALIDATE");
                        continue;
                    }

                    if( ! FileUtils.exists(path) ){
                        continue;
                    }



                    // A file is opened for each block in "rwd" mode, so content writes go
                    // synchronously to storage, and finally closes it.
                    file = new RandomAccessFile(path, "rwd");

                    // seek from the file begin
                    file.seek(wb.offset);
                    file.write(data, 0, wb.length);
                    System.currentTimeMillis();

                    // Reached only after a successful write, so the downloader counts only bytes
                    // that were actually written.
                    downloader.onBlockWritten(wb.length);


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (wb != null) {
                        wb.segment.onWriteError();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (wb != null) {
                        wb.segment.onWriteError();
                    }
                } finally {
                    // send the buffer back to the pool
                    if (wb != null) {
                        // Clearing the fields afterwards stops the spent block from holding the
                        // buffer or the downloader.
                        WriteBlockManager.getInstance().getBufferPool().release(wb.data);
                        wb.data = null;
                        wb.segment = null;
                    }
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }


}
