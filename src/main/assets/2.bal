ImageView imgbase 0 0 320 480
