package lib.download.core.task;

/** Stand-in for the outside download library's task states, which can't be had here. */
public enum DownloadState {
	Waiting, Downloading, Paused, Complete, Error, Cancelled
}
