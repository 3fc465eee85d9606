/*
 * Records mono 16-bit PCM at 44100 Hz from the microphone on its own thread and waits for
 * detectSignal to report a signal. It then gathers samples into a one-second static buffer until
 * detectEndPulse fires or the buffer fills. start() wakes the record thread through startLock, and
 * stop() sets a flag that the read loop checks after each non-empty read. Every status goes into
 * pendingStatus under callbackLock, and CallbackThread hands each one to the callback in order.
 * The buffers are static, so all instances share them.
 */
package com.norlalin.mobilereader;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

import unnamed.AudioSignalDecoder;

public final class MobileReaderRecorder implements Runnable
{
	public enum RecordStatus
	{
		BEGIN_RECEIVE,
		RECEIVE_OK,
		BUF_OVERFLOW,
		RECODER_START_ERROR;	
	}

	/**
	 * 44100 samples hold one second at the 44100 Hz rate; appendToBuffer refuses any chunk that
	 * would run past the end.
	 */
	private static short[] recordBuffer = new short[44100];
	/**
	 * Each read returns at most 4410 samples, which is a tenth of a second.
	 */
	private static short[] readBuffer = new short[4410];
	/**
	 * Number of valid samples in recordBuffer; saveToFile writes exactly this many.
	 */
	public int bufferPos = 0;
	
	private static String logTag = new String();
	private static boolean debugEnabled;

	private AudioRecord audioRecord = null;
	private CallInterface callback = null;

	private Thread recordThread = null;
	private Thread callbackThread = null;

	private boolean finished = false;
	/**
	 * The read loop checks this after each read that returns data; start() clears it and stop()
	 * sets it.
	 */
	private boolean stopRequested = true;

	private Object startLock = new Object();
	/**
	 * start() sets this and run() clears it, so a start() issued before the record thread reaches
	 * wait() is not lost.
	 */
	private boolean startPending = false;
	private Object callbackLock = new Object();
	private LinkedList<RecordStatus> pendingStatus = new LinkedList<RecordStatus>();

	/**
	 * Last status queued; run() queues it once more when its outer loop ends.
	 */
	private RecordStatus status = RecordStatus.BEGIN_RECEIVE;

//-----------------------------------------------------------------------------
	public MobileReaderRecorder(CallInterface callback)
	{
		bufferPos = 0;
		this.callback = callback;
		// Both threads start at once and block on wait() until a start or a status is pending.
		recordThread = new Thread(this);
		callbackThread = new Thread(new CallbackThread());
		recordThread.start();
		callbackThread.start();
	}

//-----------------------------------------------------------------------------
	public static void log(String msg)
	{
		if (debugEnabled)
			Log.d(logTag, msg + '\n');
	}

//-----------------------------------------------------------------------------
	public static void setDebug(String tag, boolean enabled)
	{
		// An empty tag with logging enabled falls back to "gd-seed"; when disabling, the tag is
		// stored exactly as given.
		if (enabled)
		{
			debugEnabled = true;

			if (tag.length() < 1)
				tag = "gd-seed";
		}
		else
			debugEnabled = false;

		logTag = tag;
	}
	
//-----------------------------------------------------------------------------
	private static void dumpToFile(short[] buf, int length, String fileName)
	{	
		if (buf == null)
		{
			log("Buffer is NULL!");
			return;
		}
	
		OutputStream fos = null;
		byte[] tmpBuf = null;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/gd-seed/debug_out/";
		String filePath = new String();

		try
		{
			// Two bytes per sample plus one spare sample, so length 3 gives 8 bytes and the file
			// ends with two zero bytes.
			tmpBuf = new byte[(length +1) *2];
	
			// little-endian 16-bit samples
			for (int i = 0; i < length; i++)
			{
				// Sample 0x1234 is written as byte 0x34 followed by 0x12.
				tmpBuf[i * 2 + 1] = (byte) ((buf[i] >>> 8) & 0xff);
				tmpBuf[i * 2] = (byte) (buf[i] & 0xff);
			}

			filePath = path + fileName;

			log(filePath);
			File file = new File(filePath);

			if (!file.getParentFile().exists())
			{
				// If the directory cannot be created, the method returns without writing anything.
				if (!file.getParentFile().mkdirs())
				{
					return;
				}
			}

			if (!file.exists())
			{
				file.createNewFile();
			}
			
			fos = new FileOutputStream(filePath);
			fos.write(tmpBuf);
			fos.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies buf[startIndex, endIndex) to bufferPos and advances it; it returns false and copies
	 * nothing if the range is invalid or too large, e.g. bufferPos 40000 plus 4410 gives 44410,
	 * which exceeds 44100.
	 */
	private boolean appendToBuffer(short[] buf, int startIndex, int endIndex)
	{
		if (startIndex < 0 || endIndex > recordBuffer.length)
		{
			return false;
		}
		else if (endIndex < startIndex)
		{
			return false;
		}
		else if (bufferPos + (endIndex - startIndex) > recordBuffer.length)
		{
			return false;
		}
		
		System.arraycopy(buf, startIndex, recordBuffer, bufferPos, endIndex - startIndex);
		bufferPos += (endIndex - startIndex);
		return true;
	}
//-----------------------------------------------------------------------------
	private boolean initRecorder()
	{
		try
		{
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
										  44100,
										  AudioFormat.CHANNEL_CONFIGURATION_MONO,
										  AudioFormat.ENCODING_PCM_16BIT, 441000);
			log("AudioRecord new +++++++");
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			log("AudioRecord new +++++++ ERROR !");
		}

		// If the constructor threw, this returns false without queuing any status, unlike the
		// uninitialized case below.
		if (audioRecord == null)
		{
			log("<<<<<<<<<<<<<<<<AudioRecord is null>>>>>>>>>>>>>>!");
			return false;
		}
		else if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
		{
			audioRecord.release();
			audioRecord = null;

			log("<<<<<<<<<<<<<<<<AudioRecord is UNINITIALIZED>>>>>>>>>>>>>>!");
			status = RecordStatus.RECODER_START_ERROR;

			synchronized (callbackLock)
			{
				pendingStatus.add(status);
				callbackLock.notify();
			}

			return false;
		}

		return true;
	}

//-----------------------------------------------------------------------------
	private void releaseRecorder()
	{
		// The recorder is stopped before release() frees it.
		stopRecording();
	
		if (audioRecord != null)
		{
			audioRecord.release();
			audioRecord = null;
		}
	}

//-----------------------------------------------------------------------------
	private void stopRecording()
	{
		if (audioRecord != null && AudioRecord.RECORDSTATE_RECORDING == audioRecord.getRecordingState())
		{
			audioRecord.stop();
		}
	}

//-----------------------------------------------------------------------------
	public void stop()
	{
		// Recording does not stop here; the record thread stops only after its next read that
		// returns data.
		log("MobileReaderRecorder Stop");
		stopRequested = true;
	}

//-----------------------------------------------------------------------------
	public boolean start()
	{
		log("MobileReaderRecorder Start");
		// Always returns true; setup happens on the record thread, and any failure arrives through
		// the callback.
		stopRequested = false;

		synchronized (startLock){
			startPending = true;
			startLock.notify();
		}

		log("MobileReaderRecorder Start End");
		return true;

	}

//-----------------------------------------------------------------------------
	public short[] getRecordBuffer()
	{
		// Returns the shared static array itself; only the first bufferPos samples are valid.
		return recordBuffer;
	}

//-----------------------------------------------------------------------------
	public void release()
	{
		stop();
		
		try
		{
			// 150 ms is longer than one 4410-sample read (100 ms at 44100 Hz), so the read loop
			// can see stopRequested before the recorder is freed.
			Thread.sleep(150);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		releaseRecorder();
	}

//-----------------------------------------------------------------------------
	public void saveToFile(String name)
	{
		log("Write --> " + name);
		dumpToFile(recordBuffer, bufferPos, name);
	}
	
//-----------------------------------------------------------------------------
	@Override
	protected void finalize()
	{
		release();
	}

//-----------------------------------------------------------------------------
	public void run()
	{
		boolean bStarted = false;

		int dataSize = 0;
		int sampleCount = 0;
		
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
		
		while (!finished)
		{
			try
			{
				log("Wait ---> mSingal");
				synchronized (startLock)
				{
					while (!startPending)
						startLock.wait();
					startPending = false;
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			// The recorder is reused across sessions and built only when none exists.
			if (audioRecord == null && !initRecorder())
			{
				continue;
			}
			
			log("Wakeup ....");
			
			try
			{
				audioRecord.startRecording();
			}
			catch (IllegalStateException e)
			{
				log("startRecording Error xxxxxxxxxxxxxxxxxxxxxxxxxx!");
				e.printStackTrace();
				stopRecording();
				continue;
			}
			
			// Each session starts with an empty buffer and no detected signal.
			bufferPos = 0;
			bStarted = false;

			while (true)
			{
				try
				{
					dataSize = audioRecord.read(readBuffer, 0, readBuffer.length);  
					
					// Reads that return nothing or an error code go straight to the next read
					// without checking stopRequested.
					if (dataSize < 1)
						continue;
					else if (stopRequested)
					{
						stopRecording();
						break;
					}
					
					// Logs once every nine chunks with data.
					if (++sampleCount > 8)
					{
						sampleCount = 0;
						log("Recording......");
					}
					
					if (!appendToBuffer(readBuffer, 0, dataSize))
					{
						log("Receive Buf Flow +++" );
						stopRecording();
	
						// A full buffer is reported as RECEIVE_OK, the same status as a detected
						// end pulse.
						status = RecordStatus.RECEIVE_OK;
	
						synchronized (callbackLock)
						{
							pendingStatus.add(status);
							callbackLock.notify();
						}
						
						break;
					}
	
					if (!bStarted)
					{
						// Until a signal is found, the buffer holds only the newest chunk, so this
						// test looks at that chunk alone.
						bStarted = AudioSignalDecoder.detectSignal(recordBuffer, 0, bufferPos);
	
						if (bStarted)
						{
							log("Recorder Begin +++ dataLength:" + dataSize);
							
							status = RecordStatus.BEGIN_RECEIVE;
	
							synchronized (callbackLock)
							{
								pendingStatus.add(status);
								callbackLock.notify();
							}
						}
						else
						{
							// no signal yet: keep only the latest chunk
							bufferPos = 0;
							// Moves the newest chunk to the front, so the buffer cannot fill while
							// the loop waits for a signal.
							appendToBuffer(readBuffer, 0, dataSize);
							bufferPos = dataSize;
						}
					}
					else
					{	
						log("Recording +++ dataLength:" + dataSize);

						// Only the newest chunk is checked, and it is already in the buffer, so
						// the saved data includes the end pulse.
						if (AudioSignalDecoder.detectEndPulse(readBuffer, 0, dataSize))
						{
							log("Recorder End +++++++++++++++++++++++ ");
							stopRecording();
							
							status = RecordStatus.RECEIVE_OK;

							synchronized (callbackLock)
							{
								pendingStatus.add(status);
								callbackLock.notify();
							}
							
							break;
						}
						
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					status = RecordStatus.RECODER_START_ERROR;
					
					synchronized (callbackLock)
					{
						pendingStatus.add(status);
						callbackLock.notify();
					}
					
					break;
				}
			}

			// Runs after every break from the read loop, before waiting for the next start().
			stopRecording();
			
		}

		// The outer loop has ended, so the last status is queued one final time.
		synchronized (callbackLock)
		{
			pendingStatus.add(status);
			callbackLock.notify();
		}
		
	}
	
	/**
	 * The callback runs outside callbackLock, so a slow callback does not block the record thread
	 * from queuing statuses.
	 */
	class CallbackThread extends Thread
	{
		public void run()
		{
			while (true)
			{
				log("mCallback Wait ....");
				RecordStatus current;
				try
				{
					synchronized (callbackLock)
					{
						// Each queued status makes exactly one callback, in the order it was sent.
						while (pendingStatus.isEmpty())
							callbackLock.wait();
						current = pendingStatus.removeFirst();
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					// An interrupt sends the thread back to waiting; nothing is dequeued.
					continue;
				}
				
				log("RecoderScaner Wakeup ");
				// With a null callback, each status is dequeued and dropped.
				if (callback != null)
				{
					callback.call(current);
				}
			}
		}
	}
	
	/**
	 * call() runs on the callback thread, not on the thread that called start().
	 */
	public interface CallInterface
	{
		public void call(RecordStatus status);
	}		
}
