ListView lvcitta 0 0 320 480
